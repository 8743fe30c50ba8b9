/*
 * Plain holder for one widget row's status and text, filled from a Realm ShoppingItem so the row
 * data stays readable after the Realm instance is closed.
 */
package com.talsazo.Object;

public class ShoppingItemForWidget{
    private Boolean Status;
    private String Text;

    public ShoppingItemForWidget(){

    }

    public ShoppingItemForWidget(Boolean status, String text){
        this.Status = status;
        this.Text = text;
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
