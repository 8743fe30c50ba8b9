/*
 * Realm-stored shopping list entry holding an item id, a checked status and its text. The widget
 * factory reads all of these sorted by ItemId and copies the status and text into plain widget
 * objects.
 */
package com.talsazo.Object;

import io.realm.RealmObject;

public class ShoppingItem extends RealmObject{
    private String ItemId;
    private Boolean Status;
    private String Text;

    /**
     * Realm needs a public no-argument constructor to create instances when it reads results.
     */
    public ShoppingItem(){

    }

    public ShoppingItem(String itemId, Boolean status, String text, String type){
        this.ItemId = itemId;
        this.Status = status;
        this.Text = text;
    }

    public String getItemId() {
        return ItemId;
    }

    public void setItemId(String itemId) {
        ItemId = itemId;
    }

    public Boolean getStatus() {
        return Status;
    }

    public void setStatus(Boolean status) {
        Status = status;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }
}
