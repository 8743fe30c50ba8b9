/*
 * Shows the markets marked as favourite in a two-column grid, or an empty-state image. The
 * favourite ids come from FavouriteMarketChange. The full market list is fetched asynchronously
 * through AllMarketListApi and filtered down to those ids inside the callback. The result is
 * handed to a FavouriteListAdapter wrapped by GoogleAd. onViewCreated loads once and then
 * registers so that every favourite change reruns the whole fetch and filter.
 */
package com.talsazo.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsazo.Adapters.FavouriteListAdapter;
import com.talsazo.Api.AllMarketListApi;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Interface.ApiCallback;
import com.talsazo.Object.GoogleAd;
import com.talsazo.Object.Market;
import com.talsazo.R;
import com.talsazo.Utilities.ToListModalUtil;

import java.util.ArrayList;

public class FavouriteMarketsFragment extends Fragment {

    View rootView;

    Activity mContext;

    RelativeLayout imageContainer;
    RecyclerView favouriteList;

    String PAGE_NAME = "FavouriteMarkets";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_favourite_markets, container, false);

        mContext = getActivity();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageContainer = rootView.findViewById(R.id.image_container);
        favouriteList = rootView.findViewById(R.id.favourite_list);

        getData();

        // The string argument is ignored; any favourite change repeats the full fetch.
        FavouriteMarketChange.registerEvent(s -> getData(), PAGE_NAME);
    }

    @Override
    public void onAttach(Activity context) {
        mContext = context;
        super.onAttach(context);
    }

    public void getData() {
        // indexOf compares with equals, so a favourite matches a market whose id has the same text.
        final ArrayList<String> favs = FavouriteMarketChange.getList();
        // With no favourites the API is never called and the empty image is shown at once.
        int totalMarkets = favs.size();
        if(totalMarkets > 0) {
            AllMarketListApi.getList(mContext, new ApiCallback<ArrayList<Market>>() {
                @Override
                public void onResult(Boolean success, ArrayList<Market> list) {
                    // On a failed call nothing is changed, so the screen keeps whatever it showed
                    // before.
                    if (success) {
                        ArrayList<Market> markets = new ArrayList<>();
                        int intervalDelta = 0;

                        // Keeps the API's order, not the order of favs: markets A, B, C with
                        // favourites C and A give A, C.
                        for (int i = 0; i < list.size(); i++) {
                            int idx = favs.indexOf(list.get(i).getMarketId());
                            if (idx > -1) {
                                markets.add(list.get(i));
                            }
                        }

                        RecyclerView rv = rootView.findViewById(R.id.favourite_list);
                        // Detaches the old wrapped adapter before the new one is attached.
                        rv.setAdapter(null);

                        FavouriteListAdapter favouriteListAdapter = new FavouriteListAdapter(mContext, markets, PAGE_NAME);

                        // The condition tests the full fetched list, not the filtered one, so 10
                        // fetched markets with no favourite among them still pass intervalDelta.
                        rv.setAdapter(new GoogleAd(mContext, null).setRecyclerViewNativeBanner(favouriteListAdapter, 5, 20, (list.size() > 0 ? intervalDelta : 100)));
                        rv.setLayoutManager(new GridLayoutManager(mContext, 2));

                        // Visibility follows the filtered result, so favourites that match no
                        // fetched market leave the empty image shown even though an adapter was
                        // attached.
                        setScreen(markets.size() > 0);
                    }
                }
            });
        }
        else {
            setScreen(false);
        }
    }

    public void setScreen(Boolean show) {
        if (show) {
            imageContainer.setVisibility(View.GONE);
            favouriteList.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            favouriteList.setVisibility(View.GONE);
        }

        new ToListModalUtil(mContext, rootView);
    }
}
