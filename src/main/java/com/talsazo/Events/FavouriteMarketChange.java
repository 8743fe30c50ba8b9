/*
 * Stores favourite market links in Realm and lists them as strings. Each add or remove commits,
 * tells the page listeners other than the caller, and then rebuilds tags through TagManagement.
 * Removing deletes every record with that link.
 */
package com.talsazo.Events;

import com.talsazo.Interface.EventCallback;
import com.talsazo.Object.Favourites;
import com.talsazo.Object.PageEventCallback;
import com.talsazo.Object.TagManagement;

import io.realm.Realm;

import java.util.ArrayList;

public class FavouriteMarketChange {

    /**
     * Created eagerly, unlike the other event classes, so callEvents works even before any
     * listener registers.
     */
    static ArrayList<PageEventCallback> callbacks = new ArrayList<>();

    /**
     * No duplicate check; adding a link already stored creates a second record.
     */
    public static void addFavourite(String link,String caller){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Favourites favourites = realm.createObject(Favourites.class);
        favourites.setLink(link);
        realm.commitTransaction();
        realm.close();
        callEvents(caller);
        // Tags are rebuilt only after listeners have been called, and on every add or remove.
        new TagManagement().setTags();
    }

    public static void removeFavourite(String link,String caller){
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Every record with this link goes, including duplicates left by repeated adds.
        realm.where(Favourites.class).equalTo("Link",link).findAll().deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        callEvents(caller);
        new TagManagement().setTags();
    }

    public static ArrayList<String> getList(){
        Realm realm = Realm.getDefaultInstance();
        ArrayList<String> stringList = new ArrayList<>();
        for (Favourites favourites : realm.where(Favourites.class).findAll()){
            stringList.add(favourites.getLink());
        }
        // The strings were copied out above, so they can still be read after close.
        realm.close();
        return stringList;
    }

    public static void registerEvent(EventCallback<String> callback, String page){
        callbacks.add(new PageEventCallback(page,callback));
    }

    /**
     * Listeners registered under the caller's page name are skipped.
     */
    public static void callEvents(String page){
        for (PageEventCallback callback : callbacks){
            if(!callback.getPageName().equals(page)) {
                callback.getCallBack().onEvent(page);
            }
        }
    }
}
