/*
 * Shows the shopping list in a window opened from the home-screen widget and keeps that widget in
 * step. The list adapter is built from the stored items, highest ItemId first, and is rebuilt only
 * when a list change comes from another page. Each refresh, pause and stop sends the widget a
 * refresh broadcast, and the close button just finishes the activity.
 */
package com.talsazo.Activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsazo.Adapters.ShoppingListAdapter;
import com.talsazo.Events.ListChange;
import com.talsazo.Object.PageEventCallback;
import com.talsazo.Object.ShoppingItem;
import com.talsazo.Object.Storage;
import com.talsazo.R;
import com.talsazo.ShoppingWidget;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;

public class ToDoListWidgetActivity extends AppCompatActivity {

    String PAGE_NAME = "ToDoListWidgetActivity";
    LinearLayout addContainer;
    RecyclerView groupList;
    ImageView closeButton;
    /**
     * False means the next refreshView must rebuild the adapter from storage; it becomes true
     * after each build.
     */
    Boolean initList = false;



    private void defineElements() {
        addContainer = findViewById(R.id.add_container);
        groupList = findViewById(R.id.group_list);
        closeButton = findViewById(R.id.close);
    }

    public void refreshView() {
        Realm realm = Realm.getDefaultInstance();

        // Once the list is built, later calls skip the reload and only close the realm and
        // broadcast.
        if(!initList) {
            groupList.setAdapter(null);
            realm.beginTransaction();
            ArrayList<ShoppingItem> shoppingItems = new ArrayList<>(realm.where(ShoppingItem.class).findAll().sort("ItemId", Sort.DESCENDING));
            ShoppingListAdapter shoppingListAdapter = new ShoppingListAdapter(this, shoppingItems, new PageEventCallback(PAGE_NAME,page -> {

            }));
            groupList.setAdapter(shoppingListAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            groupList.setLayoutManager(linearLayoutManager);
            realm.commitTransaction();
            initList = true;
        }
        // ShoppingListAdapter's constructor copies each item into a ShoppingItemWithoutRealm; its
        // rows, ticks and deletes read only those copies, so no managed item is read after this.
        realm.close();

        ShoppingWidget.sendRefreshBroadcast(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage.setLocale(this);
        setContentView(R.layout.activity_todo_widget);
        // defineElements must run first: setActions uses closeButton and refreshView uses
        // groupList.
        defineElements();
        setActions();
        refreshView();
    }

    private void setActions() {
        ListChange.registerEvent(page -> {
            // An event tagged with this page's name, or with no name, keeps the current adapter,
            // while a change from any other page forces a rebuild; every event still refreshes the
            // widget.
            if(page != null && !page.equals(PAGE_NAME)) {
                initList = false;
            }
            refreshView();
        },PAGE_NAME);

        closeButton.setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onStop() {
        ShoppingWidget.sendRefreshBroadcast(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        ShoppingWidget.sendRefreshBroadcast(this);
        super.onPause();
    }
}
