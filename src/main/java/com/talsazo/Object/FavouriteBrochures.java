/*
 * Realm-persisted favourite brochure. Image strings are kept internally in a RealmList, while the
 * public constructor and image accessors exchange plain ArrayLists that are copied on the way in
 * and out.
 */
package com.talsazo.Object;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Date;

public class FavouriteBrochures extends RealmObject {
    private String Name;
    private String BrochureId;
    private Date EndDate;
    private Date StartDate;
    private RealmList<String> Images;

    /**
     * Realm requires a public no-argument constructor to instantiate managed objects.
     */
    public FavouriteBrochures(){}

    public FavouriteBrochures(String name, String brochureId, Date endDate, Date startDate, ArrayList<String> images) {
        this.Name = name;
        this.BrochureId = brochureId;
        this.EndDate = endDate;
        this.StartDate = startDate;
        // Builds a new RealmList and copies the entries into it rather than keeping the caller's
        // ArrayList.
        this.Images = new RealmList<>();
        this.Images.addAll(images);
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBrochureId() {
        return BrochureId;
    }

    public void setBrochureId(String brochureId) {
        BrochureId = brochureId;
    }

    public Date getEndDate() {
        return EndDate;
    }

    public void setEndDate(Date endDate) {
        EndDate = endDate;
    }

    public Date getStartDate() {
        return StartDate;
    }

    public void setStartDate(Date startDate) {
        StartDate = startDate;
    }

    public ArrayList<String> getImages()
    {
        // Copies into a new ArrayList so callers get a detached list; editing it does not change
        // the stored RealmList.
        ArrayList<String> showlist = new ArrayList<>();
        showlist.addAll(Images);
        return showlist;
    }

    public void setImages(ArrayList<String> images)
    {
        // Replaces the whole list with a fresh copy rather than editing the existing one.
        this.Images = new RealmList<>();
        this.Images.addAll(images);
    }
}
