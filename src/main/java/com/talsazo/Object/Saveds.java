/*
 * Realm-persisted record holding a single link string, with the empty constructor Realm needs.
 */
package com.talsazo.Object;

import io.realm.RealmObject;

public class Saveds extends RealmObject {
    public Saveds(){}

    public Saveds(String link) {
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
