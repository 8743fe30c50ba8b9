/*
 * Gson-mapped brochure record from the REST API, with plain getters and setters over its fields.
 * Each field is bound to a JSON key through @SerializedName and @Expose. The two constructors
 * differ only in whether explanations are supplied.
 */
package com.talsazo.Object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Brochure {
    @Expose
    @SerializedName("name")
    private String Name;
    @Expose
    @SerializedName("link")
    private String Link;
    @Expose
    @SerializedName("marketId")
    private String MarketId;
    @Expose
    @SerializedName("saleDate")
    private Date SaleDate;
    @Expose
    @SerializedName("endDate")
    private Date EndDate;
    @Expose
    @SerializedName("brochureId")
    private String BrochureId;

    /**
     * No default list is assigned, so a missing images or explanations key leaves the field null.
     */
    @Expose
    @SerializedName("images")
    private List<String> Images;

    @Expose
    @SerializedName("explanations")
    private List<String> Explanations;

    /**
     * Leaves Explanations null, so callers of getExplanations must handle null for brochures built
     * this way.
     */
    public Brochure(String name, String link, String marketId, Date saleDate, Date endDate, String brochureId, List<String> images) {
        Name = name;
        Link = link;
        MarketId = marketId;
        SaleDate = saleDate;
        EndDate = endDate;
        BrochureId = brochureId;
        Images = images;
    }

    /**
     * Same as the seven-argument constructor but also sets Explanations.
     */
    public Brochure(String name, String link, String marketId, Date saleDate, Date endDate, String brochureId, List<String> images, List<String> explanations) {
        Name = name;
        Link = link;
        MarketId = marketId;
        SaleDate = saleDate;
        EndDate = endDate;
        BrochureId = brochureId;
        Images = images;
        Explanations = explanations;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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

    public Date getSaleDate() {
        return SaleDate;
    }

    public void setSaleDate(Date saleDate) {
        SaleDate = saleDate;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public String getBrochureId() {
        return BrochureId;
    }

    public void setBrochureId(String brochureId) {
        BrochureId = brochureId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this brochure.
     */
    public List<String> getImages() {
        return Images;
    }

    public void setImages(List<String> images) {
        Images = images;
    }

    public List<String> getExplanations() {
        return Explanations;
    }

    public void setExplanations(List<String> explanations) {
        Explanations = explanations;
    }
}
