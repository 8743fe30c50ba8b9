/*
 * Shows a small form for one product name. When the add button is pressed it saves the name as a
 * new ShoppingItem in the default Realm, tells the home-screen widget to reload, and closes. The
 * close button closes without saving. onCreate inflates the layout, looks up the views, then
 * attaches one shared click listener to both buttons.
 */
package com.talsazo.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.talsazo.Object.ShoppingItem;
import com.talsazo.Object.Storage;
import com.talsazo.R;
import com.talsazo.ShoppingWidget;

import io.realm.Realm;

import java.util.Date;

public class AddToListActivity extends AppCompatActivity {

    String PAGE_NAME = "Detail";

    Button closeButton, addButton;
    EditText productName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage.setLocale(this);
        setContentView(R.layout.activity_add_to_list);

        // Must come before setActions, which attaches listeners to the fields set here.
        defineElements();

        setActions();
    }

    private void defineElements(){
        closeButton = findViewById(R.id.close_dialog);
        addButton = findViewById(R.id.add);
        productName = findViewById(R.id.product_name);
    }

    private void setActions(){
        // One listener serves both buttons and tells them apart by view id; any id other than add
        // just closes.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view.getId() == R.id.add){
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();

                    // createObject is only allowed inside the open transaction; commit and close
                    // then persist the item and release the instance taken above.
                    ShoppingItem shoppingItem = realm.createObject(ShoppingItem.class);
                    shoppingItem.setText(productName.getText().toString());
                    // The id is the current epoch milliseconds as decimal text, so two items added
                    // within the same millisecond get equal ids.
                    shoppingItem.setItemId(new Date().getTime() + "");
                    shoppingItem.setStatus(true);
                    realm.commitTransaction();
                    realm.close();

                    Toast.makeText(AddToListActivity.this, "Item added", Toast.LENGTH_SHORT).show();
                    ShoppingWidget.sendRefreshBroadcast(AddToListActivity.this);
                    finish();
                }else{
                    finish();
                }
            }
        };

        closeButton.setOnClickListener(onClickListener);
        addButton.setOnClickListener(onClickListener);
    }


}
