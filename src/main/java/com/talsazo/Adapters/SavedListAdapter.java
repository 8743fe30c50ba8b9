/*
 * Shows saved brochures as grid cards in a RecyclerView and narrows them by a name query through
 * Filterable. The constructor points both the full list and the displayed list at the same object.
 * getFilter builds a match list from the full list, and publishResults swaps it in as the
 * displayed list, so onBindViewHolder and getItemCount always read the filtered list. Each bound
 * card works out the days left to the brochure's end date to pick its text and background, and
 * loads its first image from the app's external pictures folder. It also wires a delete button and
 * a card click that opens DetailActivity.
 */
package com.talsazo.Adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talsazo.Activities.DetailActivity;
import com.talsazo.Events.CropImagesChange;
import com.talsazo.Object.ActivityTransfers;
import com.talsazo.Object.Brochure;
import com.talsazo.Object.SavedCrops;
import com.talsazo.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

//Kaydedilen broşürlerin reclivver görünümü için gerekli sınıf
public class SavedListAdapter extends RecyclerView.Adapter<SavedListAdapter.MyViewHolder> implements Filterable {
    Context context;
    LayoutInflater inflater;
    String pageName;
    /**
     * Full list that every filter pass searches; the adapter assigns it only in the constructor.
     */
    List<SavedCrops> mSavedList;
    /**
     * This starts as the same list object as mSavedList. An empty query points it back at that
     * object instead of making a copy.
     */
    List<SavedCrops> filteredSavedList;

    /**
     * Keeps the caller's list by reference; until a filter runs, the displayed list is that same
     * object.
     */
    public SavedListAdapter(Context ctx, List<SavedCrops> savedList,String pageName){
        this.context=ctx;
        inflater= LayoutInflater.from(ctx);
        this.mSavedList=savedList;
        this.filteredSavedList=savedList;
        this.pageName = pageName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.saved_card_grid_item,parent,false);
            MyViewHolder holder=new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Position indexes the filtered list, not mSavedList, so after a query position 0 is the
        // first match.
        final SavedCrops selectedProduct=filteredSavedList.get(position);
            holder.setData(selectedProduct,position);
    }

    @Override
    public int getItemCount() {
        return filteredSavedList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // The result stays local here: the bound list changes only in publishResults.
                List<SavedCrops> filteredList;
                // An empty query returns the full list itself, so clearing the search brings back
                // every item.
                if (charString.isEmpty()) {
                    filteredList = mSavedList;
                } else {
                    filteredList = new ArrayList<>();
                    for (SavedCrops ci : mSavedList) {
                        // A name matches when it contains the query with both sides lower-cased,
                        // or contains it exactly as typed; for query "milk", "Fresh MILK" matches
                        // through the lower-cased test.
                        if (ci.getBrochureName().toLowerCase().contains(charString.toLowerCase()) ||
                            ci.getBrochureName().contains(charSequence)) {
                            filteredList.add(ci);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The values here are either mSavedList itself (for an empty query) or the new
                // ArrayList built above.
                filteredSavedList = (ArrayList<SavedCrops>) filterResults.values;
                // A full refresh is used because the displayed list may change in length and
                // order.
                notifyDataSetChanged();
            }
        };
    }

//viewholder ile verilerin gösterilmesi örneğin broşür ismi gibi
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView productName;
        TextView productDescription;
        ImageView productImage;
        ImageView deleteButton;
        RelativeLayout cardContentContainer;

        void setBackgroundOfView(View v,int resId){
            v.setBackground(ContextCompat.getDrawable(context,resId));
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            productName = itemView.findViewById(R.id.productName);
            productDescription = itemView.findViewById(R.id.productDescription);
            productImage = itemView.findViewById(R.id.productImage);
            deleteButton = itemView.findViewById(R.id.delete);
            cardContentContainer = itemView.findViewById(R.id.card_content_container);
        }

        public void setData(final SavedCrops selectedProduct, final int position) {
            String finishedDescription;
            productName.setText(selectedProduct.getBrochureName());
            // Milliseconds from now to the end date become whole days truncated toward zero: 3
            // days 5 hours gives 3, and an end date 5 hours past gives 0, not -1.
            long diff = selectedProduct.getEndDate() - new Date().getTime();
            long leftDay = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            // leftDay goes negative only after at least a full day has passed, which gives the
            // expired text and the danger background.
            if (leftDay < 0) {
                finishedDescription = context.getString(R.string.expired_day);
                setBackgroundOfView(cardContentContainer,R.drawable.danger_background);
            } else {
                // 0 is shown as the last day; otherwise the {0} placeholder in left_day is
                // replaced by the count, so 5 gives a text with 5.
                if (leftDay == 0) {
                    finishedDescription = context.getString(R.string.last_day);
                } else {
                    finishedDescription = context.getString(R.string.left_day);
                    finishedDescription = finishedDescription.replace("{0}", leftDay + "");
                }
                // More than 2 days left gives the success background, and 0 to 2 gives warning;
                // for example, 3 is success and 2 is warning.
                if (leftDay > 2) {
                    setBackgroundOfView(cardContentContainer,R.drawable.success_background);
                } else {
                    setBackgroundOfView(cardContentContainer,R.drawable.warning_background);
                }
            }
            productDescription.setText(finishedDescription);
            // Only the first stored image name is used as the thumbnail, joined to the external
            // pictures directory to form a file path; a null or empty name shows the app logo.
            if (selectedProduct.getImages().get(0) != null && !selectedProduct.getImages().get(0).isEmpty()) {
                Glide.with(context).load(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + selectedProduct.getImages().get(0)).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(productImage);
            } else {
                productImage.setImageResource(R.drawable.talsazo_logo);
            }
            deleteButton.setOnClickListener(new View.OnClickListener(){

                public void onClick(View v) {
                    // Deletion goes through CropImagesChange with the "saved-adapter" tag; this
                    // handler does not remove the item from either adapter list itself.
                    CropImagesChange.deleteSavedBrochure(selectedProduct, context,"saved-adapter");
                    Toast.makeText(context, context.getString(R.string.saved_brochure_is_removed), Toast.LENGTH_SHORT).show();

                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each image name is turned into an absolute path so the detail screen can
                    // load it from disk. A loop rather than a stream, so it runs below API 24 too.
                    List<String> images = new ArrayList<>();
                    for (String p : selectedProduct.getImages()) {
                        images.add(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)+"/"+p);
                    }
                    // The brochure reaches the detail screen through the static ActivityTransfers
                    // holder, not the intent. The brochure id fills two constructor slots, and the
                    // stored start and end times are wrapped back into Date objects.
                    ActivityTransfers.setSelectedPaper(new Brochure(selectedProduct.getBrochureName(),selectedProduct.getBrochureId(),selectedProduct.getMarketName(),new Date(selectedProduct.getStartDate()),
                    new Date(selectedProduct.getEndDate()),selectedProduct.getBrochureId(),images,selectedProduct.getExplanations()));
                    Intent intent = new Intent(context, DetailActivity.class);
                    // Marks this launch as coming from the saved list.
                    intent.putExtra("isSavedList",true);
                    context.startActivity(intent);
                }
            });
        }

        @Override
        public void onClick(View v) {

        }
    }
}
