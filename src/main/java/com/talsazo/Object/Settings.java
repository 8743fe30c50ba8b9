/*
 * Gson-mapped app settings returned by the settings POST: an ads-off flag, an ads duration and a
 * news list. The getters substitute defaults when values are missing.
 */
package com.talsazo.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Settings {
    @Expose
    @SerializedName("closeAds")
    private Boolean CloseAds;

    @Expose
    @SerializedName("adsDuration")
    private int adsDuration;

    @Expose
    @SerializedName("news")
    private ArrayList<News> News;

    public Settings(Boolean closeAds, int adsDuration, ArrayList<News> news) {
        CloseAds = closeAds;
        this.adsDuration = adsDuration;
        News = news;
    }

    public Boolean getCloseAds() {
        // Null, as left by an absent closeAds key, is read as false, so ads stay enabled.
        return CloseAds != null ? CloseAds : false;
    }

    public void setCloseAds(Boolean closeAds) {
        CloseAds = closeAds;
    }

    public int getAdsDuration() {
        // 0 means unset and becomes 3 * 1000 = 3000; any other value, negatives included, is
        // returned as is.
        return adsDuration != 0 ? adsDuration : 3 * 1000;
    }

    public void setAdsDuration(int adsDuration) {
        this.adsDuration = adsDuration;
    }

    public ArrayList<News> getNews() {
        return News;
    }

    public void setNews(ArrayList<News> news) {
        News = news;
    }
}
