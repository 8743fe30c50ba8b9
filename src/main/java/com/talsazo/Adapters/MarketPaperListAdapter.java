/*
 * Binds brochures to grid cards in a RecyclerView, each showing the name, a days-left label on a
 * coloured background, the first image and a like button. The whole days between now and the
 * brochure's end date choose both the label and the background. Favourite state is read from and
 * written to FavouriteBrochureChange, tagged with the page name given to the constructor. Tapping
 * a card stores the brochure in ActivityTransfers and opens DetailActivity.
 */
package com.talsazo.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.talsazo.Activities.DetailActivity;
import com.talsazo.Events.FavouriteBrochureChange;
import com.talsazo.Object.ActivityTransfers;
import com.talsazo.Object.Brochure;
import com.talsazo.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MarketPaperListAdapter extends RecyclerView.Adapter<MarketPaperListAdapter.MyViewHolder> {

    LayoutInflater inflater;
    Context context;
    ArrayList<Brochure> mPaperList;
    String pageName;

    public MarketPaperListAdapter(Context ctx, ArrayList<Brochure> data, String pageName){
        context = ctx;
        inflater = LayoutInflater.from(context);
        mPaperList = data;
        this.pageName = pageName;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.popular_card_grid_item,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.setData(mPaperList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mPaperList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView productName;
        TextView productDescription;
        ImageView productImage;
        LikeButton likeButton;
        RelativeLayout cardContentContainer;

        /**
         * Resolves the drawable against the adapter's context with ContextCompat and sets it as
         * the view's background.
         */
        void setBackgroundOfView(View v, int resourceId){
            v.setBackground( ContextCompat.getDrawable(context, resourceId) );
        }
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            productName = itemView.findViewById(R.id.productName);
            productDescription = itemView.findViewById(R.id.productDescription);
            productImage = itemView.findViewById(R.id.productImage);
            likeButton = itemView.findViewById(R.id.favourite);
            cardContentContainer = itemView.findViewById(R.id.card_content_container);
        }

        public void setData(final Brochure selectedProduct, int position) {

            productName.setText(selectedProduct.getName());

            // Milliseconds left until the end date; the value is negative once the end date has
            // passed.
            long diffInMillisec = selectedProduct.getEndDate().getTime() - new Date().getTime();
            // TimeUnit.convert truncates toward zero. So 36 hours left gives 1, 20 hours left
            // gives 0, and 20 hours past the end also gives 0. Only a brochure a full day or more
            // past its end counts as negative.
            long days = TimeUnit.DAYS.convert(diffInMillisec, TimeUnit.MILLISECONDS);
            String description = null;

            // A negative count shows the expired text on the danger background.
            if(days < 0){
                description = context.getString(R.string.expired_day);
                setBackgroundOfView(cardContentContainer, R.drawable.danger_background);
            }else if(days == 0){
                // Zero covers anything less than one day either side of the end, shown as the last
                // day on the warning background.
                description = context.getString(R.string.last_day);
                setBackgroundOfView(cardContentContainer, R.drawable.warning_background);
            }else{
                // The {0} placeholder in left_day is replaced by the day count, for example 5 for
                // a brochure ending in five and a half days.
                description = context.getString(R.string.left_day).replace("{0}",days+"");
                // Three days or more gets the success background, while 1 or 2 days stays on
                // warning like the last day.
                if(days > 2){
                    setBackgroundOfView(cardContentContainer, R.drawable.success_background);
                }else{
                    setBackgroundOfView(cardContentContainer, R.drawable.warning_background);
                }
            }

            productDescription.setText(description);

            // Only the first image is shown, so get(0) needs a non-empty image list. A null or
            // empty first URL falls back to the logo.
            if (selectedProduct.getImages().get(0) != null && !selectedProduct.getImages().get(0).isEmpty())
            {
                Glide
                        .with(context)
                        .load(selectedProduct.getImages().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(productImage);
            }
            else {
                productImage.setImageResource(R.drawable.talsazo_logo);
            }

            // open product information
            itemView.setOnClickListener(view -> {
                    // Stored first because DetailActivity is started with an Intent that carries
                    // no brochure.
                    ActivityTransfers.setSelectedPaper(selectedProduct);

                    Intent paperIntent = new Intent(context, DetailActivity.class);
                    context.startActivity(paperIntent);
            });


            // set favourite button
            if (FavouriteBrochureChange.getIdList().contains(selectedProduct.getBrochureId()))
            {
                // Matched by brochure id. Both states are set explicitly so a recycled card does
                // not keep the previous brochure's heart.
                likeButton.setLiked(true);
            }
            else
            {
                likeButton.setLiked(false);
            }

            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Adding passes the whole brochure, while removing passes only its id.
                    FavouriteBrochureChange.addFavouriteBrochure(selectedProduct, pageName);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    FavouriteBrochureChange.removeFavouriteBrochure(selectedProduct.getBrochureId(), pageName);
                }
            });
        }

        @Override
        public void onClick(View view) {

        }
    }
}
