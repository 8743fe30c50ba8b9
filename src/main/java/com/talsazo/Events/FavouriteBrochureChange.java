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
     * Creates a new record on every call, so adding the same brochure twice stores it twice.
     */
    public static void addFavouriteBrochure(Brochure market,String caller){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        FavouriteBrochures favouriteBrochures = realm.createObject(FavouriteBrochures.class);
        favouriteBrochures.setName(market.getName());
        favouriteBrochures.setBrochureId(market.getBrochureId());
        favouriteBrochures.setStartDate(market.getSaleDate());
        favouriteBrochures.setEndDate(market.getEndDate());
        // getImages must return an ArrayList here, or the cast throws ClassCastException.
        favouriteBrochures.setImages((ArrayList<String>) market.getImages());
        realm.commitTransaction();
        realm.close();
        callEvents(caller);
    }

    /**
     * The link is matched against BrochureId, and every matching record is removed, duplicates
     * included.
     */
    public static void removeFavouriteBrochure(String link,String caller){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.where(FavouriteBrochures.class).equalTo("BrochureId",link).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        callEvents(caller);
    }

    /**
     * The two null arguments stand for Brochure fields that favourites do not store.
     */
    public static ArrayList<Brochure> getList(){
        Realm realm = Realm.getDefaultInstance();
        ArrayList<Brochure> markets = new ArrayList<>();
        for (FavouriteBrochures favouriteBrochures : realm.where(FavouriteBrochures.class).findAll()) {
            markets.add(new Brochure(favouriteBrochures.getName(),null,null,favouriteBrochures.getStartDate(),favouriteBrochures.getEndDate(),favouriteBrochures.getBrochureId(),favouriteBrochures.getImages()));
        }
        realm.close();
        return markets;
    }

    /**
     * Ids come in query order, with duplicates kept.
     */
    public static ArrayList<String> getIdList(){
        Realm realm = Realm.getDefaultInstance();
        ArrayList<String> stringList = new ArrayList<>();
        for (FavouriteBrochures market : realm.where(FavouriteBrochures.class).findAll()){
            stringList.add(market.getBrochureId());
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
     * Requires an earlier registerEvent, because the list stays null until then. The caller's own
     * page is skipped.
     */
    public static void callEvents(String page){
        for (PageEventCallback callbacks : callbacks){
                if(!callbacks.getPageName().equals(page)) {
                    callbacks.getCallBack().onEvent(page);
                }
        }
    }

}
