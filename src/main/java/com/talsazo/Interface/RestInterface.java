/*
 * Retrofit service declaration with three GET endpoints and one POST. The GETs return the market
 * list, the hot brochure list and one market's brochures; the POST sends SettingsInfo and gets app
 * settings back.
 */
package com.talsazo.Interface;

import com.talsazo.Object.Brochure;
import com.talsazo.Object.MarketResult;
import com.talsazo.Object.Settings;
import com.talsazo.Object.SettingsInfo;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RestInterface {
    @GET("allmarketlist")
    Call<MarketResult> getMarketList();

    @GET("allhotlist")
    Call<ArrayList<Brochure>> getHotList();

    /**
     * marketId is appended to the request as a query string parameter.
     */
    @GET("detailedlist")
    Call<ArrayList<Brochure>> getMarketPapers(@Query("marketId") String marketId);

    @POST("appsettings")
    Call<Settings> getSettings(@Body SettingsInfo settingsInfo);
}
