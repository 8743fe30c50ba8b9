/*
 * Loads the market list once and keeps it in a static cache, so later calls get an answer at once
 * without a request or an ad. The first call enqueues a Retrofit request. A non-empty list is
 * cached, passed to the caller as (true, list) and followed by an interstitial ad. A missing body
 * or empty list gives a toast and (false, null) and leaves the cache empty, so the next call asks
 * again.
 */
package com.talsazo.Api;

import android.app.Activity;
import android.widget.Toast;

import com.talsazo.Interface.ApiCallback;
import com.talsazo.Interface.RestInterface;
import com.talsazo.Interface.ResultActionInterface;
import com.talsazo.Object.GoogleAd;
import com.talsazo.Object.Market;
import com.talsazo.Object.MarketResult;
import com.talsazo.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllMarketListApi {
    private static RestInterface restInterface;
    /**
     * Null until the first non-empty response, and nothing in this class resets it afterwards, so
     * the list stays for the life of the process.
     */
    private static ArrayList<Market> result;

    public static void getList(final Activity ctx, final ApiCallback<ArrayList<Market>> callback) {
        // On a cache hit the callback runs synchronously, inside getList, while a miss answers
        // later from the Retrofit callback. Callers must handle both timings.
        if (result != null) {
            callback.onResult(true, result);
            return;
        }

        // Two calls made before the first response both reach this point and send their own
        // requests, because the cache is still null for both.
        restInterface = ApiClient.getClient(ctx).create(RestInterface.class);
        Call<MarketResult> call = restInterface.getMarketList();
        call.enqueue(new Callback<MarketResult>() {
            @Override
            public void onResponse(Call<MarketResult> call, Response<MarketResult> response) {

                if (response.body() != null) {
                    // An empty or missing market list is answered like a missing body, with no ad
                    // and nothing cached.
                    if (response.body().getMarketList() == null || response.body().getMarketList().size() <= 0) {
                        Toast.makeText(ctx, ctx.getString(R.string.no_market), Toast.LENGTH_SHORT).show();
                        callback.onResult(false, null);
                        return;
                    }
                } else {
                    // A null body gets this toast and the false result.
                    Toast.makeText(ctx, ctx.getString(R.string.no_market), Toast.LENGTH_SHORT).show();
                    callback.onResult(false, null);
                    return;
                }
                // The cache is set before the caller is told, so a getList made from inside the
                // callback already finds it.
                result = response.body().getMarketList();
                callback.onResult(true, response.body().getMarketList());
                ResultActionInterface resultCallback = new ResultActionInterface() {
                    @Override
                    public void onResult() {

                    }

                    @Override
                    public void onResult(Boolean result) {

                    }
                };
                // Only reached on a non-empty list, so empty results and failures never show the
                // ad.
                GoogleAd ad = new GoogleAd(ctx, resultCallback);
                ad.showInterstitialAd();
            }

            @Override
            public void onFailure(Call<MarketResult> call, Throwable t) {
                // Nothing is cached on failure, so the next getList sends the request again.
                Toast.makeText(ctx, ctx.getString(R.string.error), Toast.LENGTH_SHORT).show();
                callback.onResult(false, null);
            }
        });
    }
}
