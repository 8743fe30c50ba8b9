package com.talsazo.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsazo.Adapters.ShoppingListAdapter;
import com.talsazo.Events.ListChange;
import com.talsazo.Object.PageEventCallback;
import com.talsazo.Object.ShoppingItem;
import com.talsazo.R;
import com.talsazo.ShoppingWidget;
import com.talsazo.Utilities.ToListModalUtil;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;

/**
 * The shopping list tab: items newest first, reloaded whenever an item is added. Every change
 * refreshes the home screen widget.
 */
public class ToDoFragment extends Fragment {

    View rootView;

    Activity mContext;

    RecyclerView todoList;

    String PAGE_NAME = "ToDo";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_todo, container, false);

        mContext = getActivity();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        mContext = (Activity) context;
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        todoList = rootView.findViewById(R.id.todo_list);
        todoList.setLayoutManager(new LinearLayoutManager(mContext));
        new ToListModalUtil(mContext, rootView);

        getData();

        // AddToListDialog reports each added item through ListChange.
        ListChange.registerEvent(s -> getData(), PAGE_NAME);
    }

    public void getData() {
        Realm realm = Realm.getDefaultInstance();
        ArrayList<ShoppingItem> shoppingItems = new ArrayList<>(realm.where(ShoppingItem.class).findAll().sort("ItemId", Sort.DESCENDING));
        // A tick or a delete in the list only refreshes the widget; the rows update themselves.
        todoList.setAdapter(new ShoppingListAdapter(mContext, shoppingItems, new PageEventCallback(PAGE_NAME, s -> ShoppingWidget.sendRefreshBroadcast(mContext))));
        // ShoppingListAdapter's constructor copies each item into a ShoppingItemWithoutRealm; its
        // rows, ticks and deletes read only those copies, so no managed item is read after this.
        realm.close();
        ShoppingWidget.sendRefreshBroadcast(mContext);
    }
}
