/*
 * Shows markets as grid cards in a RecyclerView and narrows them by a search string through
 * Android's Filter. mMarketList keeps the full list, while filteredMarketList is what binding and
 * counting read; both start as the same list. The filter builds the match list on a worker thread
 * and swaps it in when results are published, then redraws every card. Each card shows and toggles
 * favourite status in FavouriteMarketChange under the page name "Market". A tap hands the market
 * to PaperActivity through ActivityTransfers.
 */
package com.talsazo.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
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

public class MarketListAdapter extends RecyclerView.Adapter<MarketListAdapter.MyViewHolder> implements Filterable {
    LayoutInflater inflater;
    Context context;
    ArrayList<Market> mMarketList;
    /**
     * Points at the list currently shown. It is the same object as mMarketList at first and after
     * any empty query.
     */
    ArrayList<Market> filteredMarketList;

    /**
     * Page tag sent with every favourite change made from this list.
     */
    String PAGE_NAME = "Market";

    public MarketListAdapter(Context ctx, ArrayList<Market> data){
        context = ctx;
        inflater = LayoutInflater.from(context);
        mMarketList = data;
        // Sharing one list at the start means the whole list shows before any search.
        this.filteredMarketList = data;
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
        // The position indexes the filtered list, and getItemCount counts that same list, so the
        // two always agree.
        myViewHolder.setData(filteredMarketList.get(i), i);
    }

    @Override
    public int getItemCount() {
        return filteredMarketList.size();
    }

    @Override
    public Filter getFilter() {
        // Every call builds a new Filter around the same two list fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String searchString = charSequence.toString();
                // The result stays local here: the bound list changes only in publishResults.
                ArrayList<Market> filteredList;

                // An empty query returns the full list itself rather than a copy.
                if(searchString.isEmpty()){
                    filteredList = mMarketList;
                }else{
                    filteredList = new ArrayList<>();
                    // Matches keep their order from the full list.
                    for(Market market : mMarketList){
                        // The first test compares lowercased name and query, so "mar" matches
                        // "SuperMarket". The second test checks the raw query as typed.
                        if(market.getName().toLowerCase().contains(searchString.toLowerCase()) || market.getName().contains(charSequence)){
                            filteredList.add(market);
                        }
                    }
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filteredList;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread. The cast holds because performFiltering always stores an
                // ArrayList<Market> in values.
                filteredMarketList = (ArrayList<Market>)filterResults.values;
                // The whole list is redrawn because matches can appear or vanish at any position.
                notifyDataSetChanged();
            }
        };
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

        public void setData(final Market selectedMarket, int position) {
            marketName.setText(selectedMarket.getName());

            if (selectedMarket.getIconUrl() != null && !selectedMarket.getIconUrl().isEmpty())
            {
                Glide
                        .with(context)
                        .load(selectedMarket.getIconUrl())
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(marketImage);
            }
            else {
                marketImage.setImageResource(R.drawable.talsazo_logo);
            }

            // Read again on every bind, so favourite changes made elsewhere show as cards are
            // rebound.
            ArrayList<String> favouriteMarketIds = FavouriteMarketChange.getList();

            // Both liked states are set explicitly, because a recycled holder keeps the previous
            // market's state otherwise.
            if (favouriteMarketIds.contains(selectedMarket.getMarketId()))
            {
                likeButton.setLiked(true);
            }
            else {
                likeButton.setLiked(false);
            }


            // Replaced on each bind so the callback uses the market now bound to this holder.
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    FavouriteMarketChange.addFavourite(selectedMarket.getMarketId(), PAGE_NAME);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    FavouriteMarketChange.removeFavourite(selectedMarket.getMarketId(), PAGE_NAME);
                }
            });


            // open the market's papers
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Stored before the activity starts, since the Intent itself carries no
                    // market.
                    ActivityTransfers.setSelectedMarket(selectedMarket);

                    Intent paperIntent = new Intent(context, PaperActivity.class);
                    context.startActivity(paperIntent);

                }
            });
        }

        @Override
        public void onClick(View view) {

        }
    }
}
