/*
 * Keeps cropped brochure images in Realm as one SavedCrops record per BrochureId, holding parallel
 * lists of image file names and explanations. Adding to a known brochure appends to both lists;
 * the first add creates the record and copies the brochure's name, id and dates. Each add or
 * delete then calls callEvents, which tells every registered page listener except the one named as
 * the caller.
 */
package com.talsazo.Events;

import android.content.Context;
import android.os.Environment;

import com.google.android.gms.common.util.ArrayUtils;
import com.talsazo.Interface.EventCallback;
import com.talsazo.Object.Brochure;
import com.talsazo.Object.PageEventCallback;
import com.talsazo.Object.SavedCrops;
import com.talsazo.Utilities.ImageUtil;

import io.realm.Realm;

import java.io.File;
import java.util.ArrayList;

public class CropImagesChange {
    /**
     * Null until the first registerEvent; callEvents checks for that.
     */
    static ArrayList<PageEventCallback> callbacks;

    public static void addImage(Brochure brochure, String file, String text, String caller) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // The lookup runs inside the write transaction, so the record found is the one this
        // transaction updates.
        SavedCrops savedCrops = realm.where(SavedCrops.class).equalTo("BrochureId", brochure.getBrochureId()).findFirst();
        if (savedCrops != null) {
            ArrayList<String> images = savedCrops.getImages();
            ArrayList<String> explanations = savedCrops.getExplanations();
            // The image and its explanation are appended at the same position. With two crops
            // saved, for example, images.get(1) pairs with explanations.get(1).
            images.add(file);
            explanations.add(text);
            savedCrops.setImages(images);
            savedCrops.setExplanations(explanations);
        } else {
            savedCrops = realm.createObject(SavedCrops.class);
            savedCrops.setBrochureName(brochure.getName());
            savedCrops.setBrochureId(brochure.getBrochureId());
            // Dates are stored as milliseconds from getTime, so the brochure's sale and end dates
            // must be non-null here.
            savedCrops.setStartDate(brochure.getSaleDate().getTime());
            savedCrops.setEndDate(brochure.getEndDate().getTime());
            savedCrops.setImages(ArrayUtils.toArrayList(new String[]{file}));
            savedCrops.setExplanations(ArrayUtils.toArrayList(new String[]{text}));
        }

        realm.commitTransaction();
        realm.close();
        // Listeners are told only after the commit, so a reload inside onEvent sees the new image.
        CropImagesChange.callEvents(caller);
    }

    /**
     * Returns unmanaged copies of every record, on every API level.
     */
    public static ArrayList<SavedCrops> getList() {
        Realm realm = Realm.getDefaultInstance();
        ArrayList<SavedCrops> savedCrops = new ArrayList<>();
        for(SavedCrops crops : realm.where(SavedCrops.class).findAll()){
            // Each field is copied through the constructor, so the returned objects can be read
            // without the Realm that produced them.
            savedCrops.add(new SavedCrops(crops.getFileName(), crops.getStartDate(), crops.getEndDate(), crops.getBrochureName(), crops.getBrochureId(), crops.getMarketName(), crops.getImagesRealmList(),crops.getExplanationsRealmList()));
        }
        return savedCrops;
    }

    /**
     * Duplicate registrations are not filtered, so a callback registered twice is called twice per
     * event.
     */
    public static void registerEvent(EventCallback<String> callback, String page) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();

        }
        callbacks.add(new PageEventCallback(page, callback));
    }

    /**
     * For example, with listeners on pages A and B, callEvents("A") calls only B's callback,
     * passing "A". Before any registration the null check makes this a no-op.
     */
    public static void callEvents(String page) {

        if(callbacks != null) {
            for (PageEventCallback callback : callbacks) {
                if (!callback.getPageName().equals(page)) {
                    callback.getCallBack().onEvent(page);
                }
            }
        }
    }

    /**
     * Files are deleted first, using the external Pictures directory plus the stored file name.
     * The records are then deleted in a transaction, and listeners are told last.
     */
    public static void deleteSavedBrochure(SavedCrops brochure,Context context,String caller){
        Realm realm = Realm.getDefaultInstance();
        for(String file : brochure.getImages()){
            ImageUtil.delete(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+ File.separator+file);
        }
        realm.beginTransaction();
        // Every record with this BrochureId is removed, not just the object passed in.
        realm.where(SavedCrops.class).equalTo("BrochureId",brochure.getBrochureId()).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        callEvents(caller);
    }
}
