/*
 * Fetches the brochures of one market and passes them to an ApiCallback as (true, list). A missing
 * or empty list, or a failed request, shows a toast and passes (false, null).
 */
package com.talsazo.Api;

import android.content.Context;
import android.widget.Toast;

import com.talsazo.Interface.ApiCallback;
import com.talsazo.Interface.RestInterface;
import com.talsazo.Object.Brochure;
import com.talsazo.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarketPaperApi {

    private static RestInterface restInterface;

    /**
     * Fetches the brochures of one market by its id. Unlike the hot list, no ad is shown.
     */
    public static void getList(final Context ctx, final ApiCallback<ArrayList<Brochure>> callback,String marketId) {
        restInterface = ApiClient.getClient(ctx).create(RestInterface.class);
        // The market id goes to the request unchanged; this class does not check it for null or
        // empty.
        Call<ArrayList<Brochure>> call = restInterface.getMarketPapers(marketId);
        call.enqueue(new Callback<ArrayList<Brochure>>() {
            @Override
            public void onResponse(Call<ArrayList<Brochure>> call, Response<ArrayList<Brochure>> response) {

                // An empty list reuses the no_hot message, the same text the hot list shows.
                if (response == null || response.body() == null || response.body().size() <= 0) {
                    Toast.makeText(ctx, ctx.getString(R.string.no_hot), Toast.LENGTH_SHORT).show();
                    callback.onResult(false, null);
                    return;
                }

                callback.onResult(true, response.body());
            }

            @Override
            public void onFailure(Call<ArrayList<Brochure>> call, Throwable t) {

                // Failures show the generic error text instead of no_hot, so the user can tell a
                // bad connection from a market with no brochures.
                Toast.makeText(ctx, ctx.getString(R.string.error), Toast.LENGTH_SHORT).show();
                callback.onResult(false, null);

            }
        });
    }
}
