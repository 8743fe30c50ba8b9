/*
 * Stores favourite brochures as FavouriteBrochures records in Realm and reads them back as
 * Brochure objects or as a list of ids. Each add or remove notifies registered page listeners,
 * apart from the caller's page, once the transaction is committed and the Realm closed.
 */
package com.talsazo.Events;

import com.talsazo.Interface.EventCallback;
import com.talsazo.Object.Brochure;
import com.talsazo.Object.FavouriteBrochures;
import com.talsazo.Object.PageEventCallback;

import io.realm.Realm;

import java.util.ArrayList;

public class FavouriteBrochureChange {

    static ArrayList<PageEventCallback> callbacks;

    /**
     * A new record is always created, with no check for an existing id, so adding the same
     * brochure twice stores two records.
     */
    public static void addFavouriteBrochure(Brochure brochure,String caller){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        FavouriteBrochures favouriteBrochures = realm.createObject(FavouriteBrochures.class);
        favouriteBrochures.setName(brochure.getName());
        favouriteBrochures.setBrochureId(brochure.getBrochureId());
        favouriteBrochures.setStartDate(brochure.getSaleDate());
        favouriteBrochures.setEndDate(brochure.getEndDate());
        // The cast requires brochure.getImages() to be an ArrayList at run time; any other List
        // type would throw ClassCastException here.
        favouriteBrochures.setImages((ArrayList<String>) brochure.getImages());
        realm.commitTransaction();
        realm.close();
        // Notifying after close means listeners that query Realm see the committed change.
        callEvents(caller);
    }

    /**
     * Every record with this BrochureId is removed, duplicates included.
     */
    public static void removeFavouriteBrochure(String brochureId,String caller){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(FavouriteBrochures.class).equalTo("BrochureId",brochureId).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        callEvents(caller);
    }

    /**
     * The Brochure objects are rebuilt from stored fields only. The two nulls fill values that are
     * not saved in FavouriteBrochures, so callers must not expect them.
     */
    public static ArrayList<Brochure> getList(){
        Realm realm = Realm.getDefaultInstance();
        ArrayList<Brochure> brochures = new ArrayList<>();
        for (FavouriteBrochures favouriteBrochures : realm.where(FavouriteBrochures.class).findAll()) {
            // Values are copied out before the Realm is closed, because records it manages can't
            // be read after close.
            brochures.add(new Brochure(favouriteBrochures.getName(),null,null,favouriteBrochures.getStartDate(),favouriteBrochures.getEndDate(),favouriteBrochures.getBrochureId(),favouriteBrochures.getImages()));
        }
        realm.close();
        return brochures;
    }

    /**
     * An id appears once for each stored record, so a brochure added twice is listed twice.
     */
    public static ArrayList<String> getIdList(){
        Realm realm = Realm.getDefaultInstance();
        ArrayList<String> stringList = new ArrayList<>();
        for (FavouriteBrochures favouriteBrochures : realm.where(FavouriteBrochures.class).findAll()){
            stringList.add(favouriteBrochures.getBrochureId());
        }
        realm.close();
        return stringList;
    }

    public static void registerEvent(EventCallback<String> callback, String page){
        if(callbacks == null){
            callbacks = new ArrayList<>();

        }
        callbacks.add(new PageEventCallback(page,callback));
    }

    /**
     * For example, a change made by page "Home" reaches every listener except those registered as
     * "Home".
     */
    public static void callEvents(String page){
        for (PageEventCallback callback : callbacks){
                if(!callback.getPageName().equals(page)) {
                    callback.getCallBack().onEvent(page);
                }
        }
    }

}
