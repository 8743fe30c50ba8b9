package com.talsazo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.talsazo.marketim";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "turkey";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "2.0.1";
  public static final String BUILD_ID = "com.talsazo";
}
