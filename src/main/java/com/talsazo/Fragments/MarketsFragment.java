/*
 * Lists every market fetched from AllMarketListApi in a two-column grid with a search box. An
 * empty-state image is shown instead when the fetch fails or returns nothing. onViewCreated finds
 * the views, starts the first fetch, wires the search box and then registers on
 * FavouriteMarketChange under PAGE_NAME. Each favourite change triggers a full refetch, so the
 * adapter is rebuilt from fresh data rather than updated in place. Results arrive in a callback,
 * so the grid and the search filter work only after the first successful response.
 */
package com.talsazo.Fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsazo.Adapters.MarketListAdapter;
import com.talsazo.Api.AllMarketListApi;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Interface.ApiCallback;
import com.talsazo.Interface.EventCallback;
import com.talsazo.Object.GoogleAd;
import com.talsazo.Object.Market;
import com.talsazo.R;
import com.talsazo.Utilities.ToListModalUtil;

import java.util.ArrayList;

public class MarketsFragment extends Fragment {

    View rootView;

    Activity mContext;

    /**
     * Replaced on every successful non-empty fetch, so the search box always filters the newest
     * adapter.
     */
    MarketListAdapter marketAdapter;

    RelativeLayout imageContainer;
    RecyclerView marketList;

    private EditText searchView;

    String PAGE_NAME = "Market";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_markets, container, false);

        mContext = getActivity();

        return rootView;
    }

    private void setActions() {
        searchView = rootView.findViewById(R.id.search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Also checks that getFilter returns something; typing before any successful fetch
                // does nothing.
                if(marketAdapter != null && marketAdapter.getFilter() != null) {
                    marketAdapter.getFilter().filter(arg0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageContainer = rootView.findViewById(R.id.image_container);
        marketList = rootView.findViewById(R.id.market_list);

        getData();
        setActions();

        // The selected string is not used; any favourite change reloads all markets.
        FavouriteMarketChange.registerEvent(new EventCallback<String>() {
            @Override
            public void onEvent(String selected) {
                getData();
            }
        }, PAGE_NAME);
    }

    @Override
    public void onAttach(Context context) {
        // The cast means attaching to a context that is not an Activity throws ClassCastException.
        mContext = (Activity) context;
        super.onAttach(context);
    }

    public void getData() {
        // getActivity is read when the call is made, while the adapter below uses mContext.
        AllMarketListApi.getList(getActivity(), new ApiCallback<ArrayList<Market>>() {
            @Override
            public void onResult(Boolean success, ArrayList<Market> markets) {
                // A null list is handled like a failed call and shows the empty image.
                if(success && markets != null) {
                    if (markets.size() > 0) {
                        setScreen(true);
                        int intervalDelta = 0;

                        RecyclerView rv = rootView.findViewById(R.id.market_list);

                        // Clears the previous adapter so the old wrapped adapter is detached
                        // before the new one is attached.
                        rv.setAdapter(null);

                        marketAdapter = new MarketListAdapter(mContext, markets);

                        // Inside this branch the size is at least 1, so the last argument is
                        // always intervalDelta, i.e. 0.
                        rv.setAdapter(new GoogleAd(mContext, null).setRecyclerViewNativeBanner(marketAdapter, 5, 20, (markets.size() <= 0 ? 100 : intervalDelta)));
                        // Set after the adapter, with a fresh two-column grid on each reload.
                        rv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                    } else {
                        setScreen(false);
                    }
                }
                else  {
                    setScreen(false);
                }
            }
        });
    }

    public void setScreen(Boolean show) {
        if (show) {
            imageContainer.setVisibility(View.GONE);
            marketList.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            marketList.setVisibility(View.GONE);
        }

        // Runs for both outcomes, building a new ToListModalUtil on the root view each time.
        new ToListModalUtil(mContext, rootView);
    }
}
