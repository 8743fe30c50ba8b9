/*
 * Gson-mapped market entry from the API with a name, icon URL, link and ID. Each capitalised field
 * is bound to its lower-case JSON key by @SerializedName, and plain getters and setters expose
 * them.
 */
package com.talsazo.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Market {
    @Expose
    @SerializedName("name")
    private String Name;

    @Expose
    @SerializedName("iconUrl")
    private String IconUrl;

    @Expose
    @SerializedName("link")
    private String Link;

    @Expose
    @SerializedName("marketId")
    private String MarketId;

    /**
     * The no-argument constructor lets Gson and callers create an empty Market whose fields start
     * as null.
     */
    public Market(){}

    public Market(String name, String iconUrl, String link, String marketId) {
        Name = name;
        IconUrl = iconUrl;
        Link = link;
        MarketId = marketId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getMarketId() {
        return MarketId;
    }

    public void setMarketId(String marketId) {
        MarketId = marketId;
    }
}
