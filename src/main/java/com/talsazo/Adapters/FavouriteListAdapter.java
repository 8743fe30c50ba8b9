/*
 * Binds a list of markets to grid cards in a RecyclerView, each with a name, an icon and a like
 * button. Liked state is read from FavouriteMarketChange's id list on every bind. Toggling the
 * button adds or removes the market id there, tagged with the page name given to the constructor.
 * Tapping a card puts the market in ActivityTransfers and then starts PaperActivity.
 */
package com.talsazo.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.talsazo.Activities.PaperActivity;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Object.ActivityTransfers;
import com.talsazo.Object.Market;
import com.talsazo.R;

import java.util.ArrayList;

public class FavouriteListAdapter extends RecyclerView.Adapter<FavouriteListAdapter.MyViewHolder> {
    LayoutInflater inflater;
    Context context;
    ArrayList<Market> mMarketList;

    String PAGE_NAME = "Favourite";
    String pageName;
    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public FavouriteListAdapter(Context ctx, ArrayList<Market> data, String pageName){
        context = ctx;
        inflater = LayoutInflater.from(context);
        mMarketList = data;
        this.pageName = pageName;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.market_card_grid_item,viewGroup,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        // The position indexes mMarketList directly, matching getItemCount.
        myViewHolder.setData(mMarketList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mMarketList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView marketName;
        ImageView marketImage;
        LikeButton likeButton;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            marketName = itemView.findViewById(R.id.marketName);
            marketImage = itemView.findViewById(R.id.marketImage);

            likeButton = itemView.findViewById(R.id.favourite);
        }

        public void setData(final Market selectedMarket, final int position) {
            marketName.setText(selectedMarket.getName());


            // A null or empty icon URL falls back to the bundled logo. Setting an image in both
            // branches keeps a recycled card from showing the previous market's icon.
            if (selectedMarket.getIconUrl() != null && !selectedMarket.getIconUrl().isEmpty())
            {
                // Glide loads the icon asynchronously and caches the downloaded source image on
                // disk.
                Glide
                        .with(context)
                        .load(selectedMarket.getIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(marketImage);
            }
            else {
                marketImage.setImageResource(R.drawable.talsazo_logo);
            }

            // A market shows as liked when its id is in FavouriteMarketChange's list. The state is
            // set both ways because holders are recycled.
            if (FavouriteMarketChange.getList().indexOf(selectedMarket.getMarketId()) > -1)
            {
                likeButton.setLiked(true);
            }
            else {
                likeButton.setLiked(false);
            }

            // A fresh listener is set on each bind, so the callback acts on the market bound now
            // and not on one from an earlier use of this holder.
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The page name tells FavouriteMarketChange which list the change came from.
                    FavouriteMarketChange.addFavourite(selectedMarket.getMarketId(), pageName);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    FavouriteMarketChange.removeFavourite(selectedMarket.getMarketId(), pageName);
                }
            });


            // open the market's papers
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The Intent carries no extras, so the market must be stored in
                    // ActivityTransfers before the activity starts.
                    ActivityTransfers.setSelectedMarket(selectedMarket);

                    Intent paperIntent = new Intent(context, PaperActivity.class);
                    context.startActivity(paperIntent);

                }
            });
        }

        /**
         * Card taps are handled by the listener set in setData, not by this method.
         */
        @Override
        public void onClick(View view) {

        }
    }
}
