/*
 * Dialog that adds one shopping item, typed by the user, to the Realm shopping list. On Add it
 * writes a ShoppingItem in its own transaction, tells ListChange listeners with the caller
 * "External" and closes. Any other click only closes.
 */
package com.talsazo.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.talsazo.Events.ListChange;
import com.talsazo.Object.ShoppingItem;
import com.talsazo.Object.Storage;
import com.talsazo.R;

import io.realm.Realm;

import java.util.Date;

public class AddToListDialog extends Dialog implements View.OnClickListener {

    private Context activity;
    Button closeButton, addButton;
    EditText productName;

    private void setViews() {
        closeButton = findViewById(R.id.close_dialog);
        addButton = findViewById(R.id.add);
        productName = findViewById(R.id.product_name);
    }

    /**
     * The locale is set before onCreate inflates the layout, so the dialog's text uses it.
     */
    public AddToListDialog(Context activity) {
        super(activity);
        Storage.setLocale(activity);
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_to_list);
        setViews();

        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // A fresh default Realm is opened for this write and closed after the commit, so
                // the dialog keeps no Realm open between clicks.
                Realm realm = Realm.getDefaultInstance();
                realm.beginTransaction();
                ShoppingItem shoppingItem = realm.createObject(ShoppingItem.class);
                // The text is stored as typed; an empty field still creates an item with empty
                // text.
                shoppingItem.setText(productName.getText().toString());
                // The id is the current time in milliseconds as a decimal string, so two items
                // added in the same millisecond would share an id.
                shoppingItem.setItemId("" + new Date().getTime());
                // New items start with status true.
                shoppingItem.setStatus(true);
                realm.commitTransaction();
                realm.close();
                // This runs after the commit, so listeners that reload from Realm already see the
                // new item. ListChange notifies every listener, whatever the page name.
                ListChange.callEvents("External");
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }
}
