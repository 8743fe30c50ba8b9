package com.talsazo.Api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talsazo.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit that the Api classes turn into a RestInterface. The base URL is the
 * api_base_url string resource, unless the api.base.url system property names another one.
 */
public class ApiClient {

    public static final String BASE_URL_PROPERTY = "api.base.url";

    /**
     * The date format of the API's saleDate and endDate fields.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    private static Retrofit retrofit;

    public static Retrofit getClient(Context context) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, context.getString(R.string.api_base_url));
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).create();
            Handler mainThread = new Handler(Looper.getMainLooper());
            // Callbacks touch views and show toasts, so they run on the main thread.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .callbackExecutor(mainThread::post)
                    .build();
        }
        return retrofit;
    }
}
