/*
 * Shows the popular brochures fetched from AllHotListApi in a two-column grid with a search box,
 * or an empty-state image. onViewCreated finds the views and starts the asynchronous fetch. Then,
 * in setActions, it wires the search box and registers on FavouriteBrochureChange. Each
 * favourite-brochure change reruns the fetch, so the grid is rebuilt with fresh data and a new
 * PopularListAdapter wrapped by GoogleAd. Filtering goes to whichever adapter the last successful
 * non-empty fetch created.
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

import com.talsazo.Adapters.PopularListAdapter;
import com.talsazo.Api.AllHotListApi;
import com.talsazo.Events.FavouriteBrochureChange;
import com.talsazo.Interface.ApiCallback;
import com.talsazo.Object.Brochure;
import com.talsazo.Object.GoogleAd;
import com.talsazo.R;
import com.talsazo.Utilities.ToListModalUtil;

import java.util.ArrayList;

public class PopularsFragment extends Fragment {

    View rootView;

    Activity mContext;

    /**
     * Null until the first fetch returns brochures; a later empty or failed fetch leaves the old
     * adapter here.
     */
    PopularListAdapter popularListAdapter;

    RelativeLayout imageContainer;
    RecyclerView popularList;

    private EditText searchView;

    /**
     * Passed to the adapter and used as the key for the change listener.
     */
    String PAGE_NAME = "Popular";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_populars, container, false);

        mContext = getActivity();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // The cast means a context that is not an Activity throws ClassCastException on attach.
        mContext = (Activity) context;
        super.onAttach(context);
    }

    private void setActions() {
        searchView = rootView.findViewById(R.id.search);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Typing before the first brochures arrive is ignored because no adapter exists
                // yet.
                if(popularListAdapter != null) {
                    popularListAdapter.getFilter().filter(arg0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Each change refetches from the server; the event value is ignored.
        FavouriteBrochureChange.registerEvent(i -> {
            getData();
        }, PAGE_NAME);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageContainer = rootView.findViewById(R.id.image_container);
        popularList = rootView.findViewById(R.id.popular_list);

        getData();
        setActions();
    }

    public void getData() {
        AllHotListApi.getList(mContext, new ApiCallback<ArrayList<Brochure>>() {
            @Override
            public void onResult(Boolean success, ArrayList<Brochure> list) {
                // When success is false the list is not read, and both a failed call and an empty
                // list show the empty image.
                if(success && list.size() > 0) {
                    setScreen(true);
                    int intervalDelta = 0;

                    // Found again by id; this is the same view as popularList.
                    RecyclerView rv = rootView.findViewById(R.id.popular_list);
                    popularListAdapter = new PopularListAdapter(mContext, list, PAGE_NAME);
                    // The size here is at least 1, so the last argument is always intervalDelta, i.e.
                    // 0.
                    rv.setAdapter(new GoogleAd(mContext, null).setRecyclerViewNativeBanner(popularListAdapter, 5, 20, (list.size() <= 0 ? 100 : intervalDelta)));
                    // A fresh two-column GridLayoutManager is set on each successful reload.
                    rv.setLayoutManager(new GridLayoutManager(mContext, 2));

                }
                else {
                    setScreen(false);
                }
            }
        });
    }

    public void setScreen(Boolean show) {
        if (show) {
            imageContainer.setVisibility(View.GONE);
            popularList.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            popularList.setVisibility(View.GONE);
        }

        // Runs for both outcomes, building a new ToListModalUtil on the root view each time.
        new ToListModalUtil(mContext, rootView);
    }
}
