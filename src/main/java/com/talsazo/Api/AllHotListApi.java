/*
 * Fetches the hot brochure list through Retrofit and hands it to the caller's ApiCallback. A
 * non-empty list arrives as (true, list); a missing or empty list, or a failed request, shows a
 * toast and arrives as (false, null). After any server response an interstitial ad is shown; after
 * a network failure it is not.
 */
package com.talsazo.Api;

import android.app.Activity;
import android.widget.Toast;

import com.talsazo.Interface.ApiCallback;
import com.talsazo.Interface.RestInterface;
import com.talsazo.Interface.ResultActionInterface;
import com.talsazo.Object.Brochure;
import com.talsazo.Object.GoogleAd;
import com.talsazo.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllHotListApi {

    /**
     * Replaced with a new proxy on each getList call, so it only holds the one from the latest
     * call.
     */
    private static RestInterface restInterface;

    public static void getList(final Activity ctx, final ApiCallback<ArrayList<Brochure>> callback) {

        // The client is built from the activity on each call, and the callback below uses that
        // same activity for its toasts and the ad.
        restInterface = ApiClient.getClient(ctx).create(RestInterface.class);
        Call<ArrayList<Brochure>> call = restInterface.getHotList();
        call.enqueue(new Callback<ArrayList<Brochure>>() {
            @Override
            public void onResponse(Call<ArrayList<Brochure>> call, Response<ArrayList<Brochure>> response) {


                // A missing body and an empty list are handled the same way; for example, a body
                // of [] gives (false, null) with the no_hot toast.
                if (response == null || response.body() == null || response.body().size() <= 0) {
                    Toast.makeText(ctx, ctx.getString(R.string.no_hot), Toast.LENGTH_SHORT).show();
                    callback.onResult(false, null);
                } else {
                    // The caller gets the list before the ad is created, so the result does not
                    // wait for the ad.
                    callback.onResult(true, response.body());
                }

                // The interstitial is shown after every response, with or without results
                ResultActionInterface resultCallback = new ResultActionInterface() {
                    @Override
                    public void onResult() {

                    }

                    @Override
                    public void onResult(Boolean result) {

                    }
                };
                GoogleAd ad = new GoogleAd(ctx, resultCallback);
                ad.showInterstitialAd();
            }

            @Override
            public void onFailure(Call<ArrayList<Brochure>> call, Throwable t) {
                // A network or parsing failure reports (false, null) with the generic error toast
                // and shows no ad.
                Toast.makeText(ctx, ctx.getString(R.string.error), Toast.LENGTH_SHORT).show();
                callback.onResult(false, null);
            }
        });

    }
}
