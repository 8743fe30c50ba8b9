/*
 * Process-wide static settings shared by several classes. They hold the notification mode
 * constants and the market ID to open from a notification. They also hold the ad gating state read
 * by GoogleAd: a disable flag, the minimum delay between interstitials in milliseconds, and the
 * time of the last interstitial attempt.
 */
package com.talsazo.Object;

import java.util.ArrayList;
import java.util.Date;

public class Config {
    public static final int ALL_NOTIFICATION = 0;
    public static final int FAVOURITE_NOTIFICATION = 1;
    public static final int CLOSE_NOTIFICATION = 2;

    public static String MarketId;
    public static boolean closeAd = false;
    /**
     * 30 * 1000 = 30000 ms, so by default interstitial attempts are at least 30 seconds apart.
     */
    public static long adDelay = 30 * 1000;
    private static Date lastAdDate;
    public static ArrayList<News> news = new ArrayList<>();

    public static Date getLastAdDate() {
        return lastAdDate;
    }

    public static void setLastAdDate(Date lastAdDate) {
        Config.lastAdDate = lastAdDate;
    }

    public static String getOpenMarketId() {
        return MarketId;
    }

    public static void setOpenMarketId(String marketId) {
        MarketId = marketId;
    }

    public static long getAdDelay() {
        return adDelay;
    }

    public static void setAdDelay(long adDelay) {
        Config.adDelay = adDelay;
    }
}
