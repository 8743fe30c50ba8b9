/*
 * Supplies rows for a home screen shopping list widget. It copies every Realm ShoppingItem, sorted
 * by ItemId descending, into plain widget objects when constructed and again on each
 * onDataSetChanged, then builds one RemoteViews row per copy, with struck-through, dimmed text
 * when the status is false. The copied list is the only state kept between these calls, and
 * onDestroy nulls it so that the count and the rows come back empty.
 */
package com.talsazo.Widget;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talsazo.Object.ShoppingItem;
import com.talsazo.Object.ShoppingItemForWidget;
import com.talsazo.R;

import io.realm.Realm;
import io.realm.Sort;

import java.util.ArrayList;

public class ShoppingListRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context mContext;
    private ArrayList<ShoppingItemForWidget> shoppingItems = new ArrayList<>();

    public ShoppingListRemoteViewsFactory(Context context, Intent intent) {
        mContext = context;
        loadWidgetData();
    }

    private void loadWidgetData(){
        Realm realm = Realm.getDefaultInstance();
        // If this thread's Realm is already in a transaction, the read is skipped and the previous
        // list stays.
        if (!realm.isInTransaction()) {
            realm.beginTransaction();
            // ItemId is a string, so the descending order compares text, not numbers.
            ArrayList<ShoppingItem> list = new ArrayList<>(realm.where(ShoppingItem.class).findAll().sort("ItemId", Sort.DESCENDING));
            shoppingItems = new ArrayList<>();
            for (ShoppingItem item : list) {
                // Copying out of the managed objects keeps the data usable after the Realm is
                // closed below.
                shoppingItems.add(new ShoppingItemForWidget(item.getStatus(), item.getText()));
            }
            realm.commitTransaction();
        }
        realm.close();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        // Clearing the caller's identity lets the data read run under the app's own identity, and
        // restoring it afterwards returns the binder thread to the caller's identity.
        final long identityToken = Binder.clearCallingIdentity();
        loadWidgetData();
        Binder.restoreCallingIdentity(identityToken);
    }

    @Override
    public void onDestroy() {
        shoppingItems = null;
    }

    @Override
    public int getCount() {
        return shoppingItems == null ? 0 : shoppingItems.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        if (position == AdapterView.INVALID_POSITION ||
                shoppingItems == null) {
            return null;
        }

        SpannableString ss;
        Bundle extras = new Bundle();
        extras.putInt("itemId", position);

        Intent fillInIntent = new Intent();
        fillInIntent.putExtras(extras);

        RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.shopping_item_widget);
        ShoppingItemForWidget item = shoppingItems.get(position);
        if (item != null) {
            ss = new SpannableString(item.getText());
            // Context.getColor needs API 23, so on older devices the text is set without color or
            // strikethrough.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getStatus unboxes, so a null status throws NullPointerException. false gives a
                // strikethrough and half-transparent color, true gives plain black.
                if (!item.getStatus()) {
                    ss.setSpan(new StrikethroughSpan(), 0, ss.length(), 0);
                    rv.setTextColor(R.id.item_text, mContext.getColor(R.color.halfTransparentBlack));
                } else {
                    rv.setTextColor(R.id.item_text,  mContext.getColor(R.color.black));
                }
            }
            rv.setTextViewText(R.id.item_text, ss);
        }

        Intent intent = new Intent();
        intent.putExtra("shoppingList", "shoppingList");
        // The fill-in intent is merged with the widget's pending intent template, so tapping a row
        // launches it with the shoppingList extra.
        rv.setOnClickFillInIntent(R.id.widgetItemContainer, intent);
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
