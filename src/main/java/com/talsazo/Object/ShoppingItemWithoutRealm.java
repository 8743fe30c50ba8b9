/*
 * Plain, non-Realm copy of a shopping list entry carrying an id, a status and text plus a deleted
 * flag, usable without a Realm instance or transaction.
 */
package com.talsazo.Object;

public class ShoppingItemWithoutRealm {
    private String ItemId;
    private Boolean Status;
    private String Text;
    /**
     * Starts false for every new instance, whichever constructor runs, so an entry counts as not
     * deleted until setDeleted changes it.
     */
    private Boolean Deleted = false;

    public ShoppingItemWithoutRealm(){

    }

    public ShoppingItemWithoutRealm(String itemId, Boolean status, String text, String type){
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

    public Boolean getDeleted() {
        return Deleted;
    }

    public void setDeleted(Boolean deleted) {
        Deleted = deleted;
    }
}
