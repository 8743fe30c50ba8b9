/*
 * Requests a Settings object for a named settings set and returns it through an ApiCallback. The
 * request body is a SettingsInfo built from the name and two optional string lists. Unlike the
 * other API helpers, no toast or ad is shown, and every failure is reported only as (false, null).
 */
package com.talsazo.Api;

import android.content.Context;

import com.talsazo.Interface.ApiCallback;
import com.talsazo.Interface.RestInterface;
import com.talsazo.Object.Settings;
import com.talsazo.Object.SettingsInfo;

import java.util.ArrayList;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingsApi {

    private static RestInterface restInterface;

    /**
     * Both nullable lists go into SettingsInfo as they are; this method does not replace null with
     * an empty list.
     */
    public static void get(Context context, final ApiCallback<Settings> callback, String settingsName, @Nullable ArrayList<String> settings, @Nullable ArrayList<String> menuItems) {

        restInterface = ApiClient.getClient(context).create(RestInterface.class);
        Call<Settings> call = restInterface.getSettings(new SettingsInfo(settingsName, settings, menuItems));
        call.enqueue(new Callback<Settings>() {
            @Override
            public void onResponse(Call<Settings> call, Response<Settings> response) {
                // Any non-null body counts as success; its fields are not checked here.
                if (response == null || response.body() == null) {
                    callback.onResult(false, null);
                    return;
                }
                callback.onResult(true, response.body());
            }

            @Override
            public void onFailure(Call<Settings> call, Throwable t) {
                // The Throwable is dropped, so callers cannot tell a failed request from a null
                // body.
                callback.onResult(false, null);
            }
        });
    }
}
