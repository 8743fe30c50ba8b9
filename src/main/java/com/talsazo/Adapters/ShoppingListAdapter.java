package com.talsazo.Adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsazo.Object.PageEventCallback;
import com.talsazo.Object.ShoppingItem;
import com.talsazo.Object.ShoppingItemWithoutRealm;
import com.talsazo.R;

import io.realm.Realm;

import java.util.ArrayList;

//Yapılacaklar listesi Sayfasındaki reclivver görünümü için gerekli sınıf
public class ShoppingListAdapter extends RecyclerView.Adapter<ShoppingListAdapter.MyViewHolder> {


    Context context;
    String PAGE_NAME = "Shopping";
    LayoutInflater inflater;
    /**
     * Never null after construction, because a null input and an empty input both give an empty
     * list.
     */
    ArrayList<ShoppingItemWithoutRealm> mShoppingList;
    PageEventCallback cb;

    public ShoppingListAdapter(Context ctx, ArrayList<ShoppingItem> shoppingList, PageEventCallback cb){
        this.context=ctx;
        inflater= LayoutInflater.from(ctx);
        this.cb = cb;
        if(shoppingList != null) {
            if (shoppingList.size() > 0) {
                mShoppingList = new ArrayList<ShoppingItemWithoutRealm>();
                for (ShoppingItem item: shoppingList) {
                    // The copies keep the adapter off live Realm objects; the fourth field is
                    // always an empty string.
                    mShoppingList.add(new ShoppingItemWithoutRealm(item.getItemId(), item.getStatus(),item.getText(),""));
                }
            }else{
                mShoppingList = new ArrayList<ShoppingItemWithoutRealm>();
            }
        }else{
            mShoppingList = new ArrayList<ShoppingItemWithoutRealm>();
        }
    }

    public void change(){
        cb.getCallBack().onEvent("ToDo");
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_item, parent, false);


        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final ShoppingItemWithoutRealm selectedItem=mShoppingList.get(position);
        holder.setData(selectedItem,position);
    }

    @Override
    public int getItemCount() {
        if(mShoppingList != null){
            return mShoppingList.size();
        }else{
            return 0;
        }
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView itemText;
        CheckBox status;
        Button deleteButton;
        View rootView;


        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            itemText = itemView.findViewById(R.id.item_text);
            status = itemView.findViewById(R.id.item_status);
            deleteButton = itemView.findViewById(R.id.item_delete);
        }


        public void setData(final ShoppingItemWithoutRealm selectedItem, final int position) {
            itemText.setText(selectedItem.getText());
            // Status is stored inverted relative to the box: status false means done and is shown
            // checked, with struck-through, disabled text; status true is unchecked, with plain
            // text.
            status.setChecked(!selectedItem.getStatus());
            if(!selectedItem.getStatus()){
                itemText.setPaintFlags( itemText.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                itemText.setEnabled(false);
            }else{
                itemText.setPaintFlags( itemText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                itemText.setEnabled(true);
            }

            // Rows flagged as deleted stay in the list and are hidden with GONE, so getItemCount
            // still counts them.
            if(selectedItem.getDeleted()){
                rootView.setVisibility(View.GONE);
            }else {
                rootView.setVisibility(View.VISIBLE);
            }

            status.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only user presses are handled. setChecked during binding can fire the
                    // listener left on a recycled holder, and this guard stops that from writing
                    // to Realm.
                    if(!compoundButton.isPressed()){
                        return;
                    }
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    ShoppingItem item = realm.where(ShoppingItem.class).equalTo("ItemId",selectedItem.getItemId()).findFirst();
                    // A checked box (b=true) stores status false in both Realm and the local copy,
                    // which matches the inverted display in setData.
                    item.setStatus(!b);
                    // position was captured when the row was bound, and it still indexes
                    // mShoppingList because rows are never removed from it.
                    mShoppingList.get(position).setStatus(!b);

                    realm.commitTransaction();
                    realm.close();
                    if(b){
                        itemText.setPaintFlags( itemText.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
                        itemText.setEnabled(false);
                    }else{
                        itemText.setPaintFlags( itemText.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                        itemText.setEnabled(true);
                    }
                    change();
                }
            });

            deleteButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Realm realm = Realm.getDefaultInstance();
                    realm.beginTransaction();
                    // The record is found by its ItemId and removed from Realm inside a
                    // transaction; the local copy is only flagged, not removed.
                    ShoppingItem item = realm.where(ShoppingItem.class).equalTo("ItemId",selectedItem.getItemId()).findFirst();
                    item.deleteFromRealm();
                    realm.commitTransaction();
                    realm.close();
                    mShoppingList.get(position).setDeleted(true);
                    rootView.setVisibility(View.GONE);
                    change();
                }
            });

        }

        @Override
        public void onClick(View view) {

        }
    }
}
