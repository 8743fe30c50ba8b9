/*
 * Gson-mapped response of the market list endpoint: the list of markets plus an adTimeout number
 * returned alongside it.
 */
package com.talsazo.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MarketResult {

    @Expose
    @SerializedName("marketList")
    private ArrayList<Market> MarketList;

    /**
     * The field is a primitive long, so a missing adTimeout key reads as 0 rather than null.
     */
    @Expose
    @SerializedName("adTimeout")
    private long AdTimeout;

    public MarketResult(){}

    public MarketResult(ArrayList<Market> marketList, long adTimeout) {
        MarketList = marketList;
        AdTimeout = adTimeout;
    }

    public ArrayList<Market> getMarketList() {
        return MarketList;
    }

    public void setMarketList(ArrayList<Market> marketList) {
        MarketList = marketList;
    }

    public long getAdTimeout() {
        return AdTimeout;
    }

    public void setAdTimeout(long adTimeout) {
        AdTimeout = adTimeout;
    }
}
