/*
 * Callback through which an Intent is handed off to be started.
 */
package com.talsazo.Interface;

import android.content.Intent;

public interface MainActivityHelper {
    public void startItent(Intent myIntent);
}
