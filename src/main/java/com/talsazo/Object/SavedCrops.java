/*
 * Realm-persisted saved crop holding a file name, brochure name and ID, market name, and start and
 * end times stored as long values. Image and explanation strings are kept in RealmLists. The plain
 * list getters and setters hand out and accept ArrayList copies, while the RealmList accessors
 * expose the stored lists directly.
 */
package com.talsazo.Object;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;

public class SavedCrops extends RealmObject {
    private String FileName;
    /**
     * Times are stored as long numbers rather than Date, so callers convert them; the unit is
     * whatever the constructing code passes in.
     */
    private long StartDate;
    private long EndDate;
    private String BrochureName;
    private String BrochureId;
    private String MarketName;
    private RealmList<String> Images;
    private RealmList<String> Explanations;

    /**
     * Realm needs a public no-argument constructor.
     */
    public SavedCrops(){}

    public SavedCrops(String fileName, long startDate, long endDate, String brochureName, String brochureId, String marketName, RealmList<String> images, RealmList<String> explanations) {
        this.FileName = fileName;
        this.StartDate = startDate;
        this.EndDate = endDate;
        this.BrochureName = brochureName;
        this.BrochureId = brochureId;
        this.MarketName = marketName;
        // Unlike setImages, the constructor stores the passed RealmLists themselves without
        // copying them.
        this.Images = images;
        this.Explanations = explanations;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public long getStartDate() {
        return StartDate;
    }

    public void setStartDate(long startDate) {
        StartDate = startDate;
    }

    public long getEndDate() {
        return EndDate;
    }

    public void setEndDate(long endDate) {
        EndDate = endDate;
    }

    public String getBrochureName() {
        return BrochureName;
    }

    public void setBrochureName(String brochureName) {
        BrochureName = brochureName;
    }

    public String getBrochureId() {
        return BrochureId;
    }

    public void setBrochureId(String brochureId) {
        BrochureId = brochureId;
    }

    public String getMarketName() {
        return MarketName;
    }

    public void setMarketName(String marketName) {
        MarketName = marketName;
    }

    public ArrayList<String> getImages()
    {
        ArrayList<String> showlist = new ArrayList<>();
        // Copying into a new ArrayList detaches the result from the stored list.
        showlist.addAll(Images);
        return showlist;
    }

    public void setImages(ArrayList<String> images)
    {
        // Both list setters replace the list with a fresh RealmList copy instead of editing the
        // current one.
        this.Images = new RealmList<>();
        this.Images.addAll(images);
    }

    public ArrayList<String> getExplanations()
    {
        ArrayList<String> showlist = new ArrayList<>();
        showlist.addAll(Explanations);
        return showlist;
    }

    public void setExplanations(ArrayList<String> explanations)
    {
        this.Explanations = new RealmList<>();
        this.Explanations.addAll(explanations);
    }

    /**
     * Returns the stored RealmList itself; on a managed object, changes made through it must
     * happen inside a Realm write transaction.
     */
    public RealmList<String> getImagesRealmList()
    {
        return Images;
    }

    public RealmList<String> getExplanationsRealmList()
    {
        return Explanations;
    }
}
