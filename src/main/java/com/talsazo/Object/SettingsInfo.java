package com.talsazo.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Body of the appsettings request: the user id, the favourite market ids and the open shopping
 * items. Either list may be null.
 */
public class SettingsInfo {
    @Expose
    @SerializedName("settingsName")
    private String SettingsName;

    @Expose
    @SerializedName("settings")
    private ArrayList<String> Settings;

    @Expose
    @SerializedName("menuItems")
    private ArrayList<String> MenuItems;

    public SettingsInfo(String settingsName, ArrayList<String> settings, ArrayList<String> menuItems) {
        SettingsName = settingsName;
        Settings = settings;
        MenuItems = menuItems;
    }
}
