/*
 * Realm-persisted record holding one link string; Realm uses the empty constructor to instantiate
 * it.
 */
package com.talsazo.Object;

import io.realm.RealmObject;

public class Favourites extends RealmObject {
    public Favourites(){}

    public Favourites(String link) {
        Link = link;
    }

    private String Link;

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }
}
