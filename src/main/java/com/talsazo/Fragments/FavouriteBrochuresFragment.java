/*
 * Shows the locally held favourite brochures in a two-column grid, or an empty-state image when
 * there are none. onCreateView inflates the layout, and onViewCreated finds the image container
 * and the list. It then builds the grid with getData and wires the search box and a
 * FavouriteBrochureChange listener in setActions. Each favourite change calls getData again, which
 * builds a new PopularListAdapter over the current list and wraps it with GoogleAd before
 * attaching it. The search box filters whichever adapter getData built last.
 */
package com.talsazo.Fragments;

import android.app.Activity;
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
import com.talsazo.Events.FavouriteBrochureChange;
import com.talsazo.Object.Brochure;
import com.talsazo.Object.GoogleAd;
import com.talsazo.R;
import com.talsazo.Utilities.ToListModalUtil;

import java.util.ArrayList;

public class FavouriteBrochuresFragment extends Fragment {

    View rootView;

    /**
     * Set in onAttach and again from getActivity in onCreateView; used as the context for the
     * adapter, the ad wrapper and the layout manager.
     */
    Activity mContext;

    /**
     * Null until getData first finds at least one favourite; after that it keeps the last adapter
     * built, even if the list later empties.
     */
    PopularListAdapter popularListAdapter;

    RelativeLayout imageContainer;
    RecyclerView popularList;

    private EditText searchView;

    /**
     * Key under which this fragment registers for change events; it is also handed to the adapter.
     */
    String PAGE_NAME = "FavouriteBrochures";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_populars, container, false);

        mContext = getActivity();

        return rootView;
    }

    @Override
    public void onAttach(Activity context) {
        mContext = context;
        super.onAttach(context);
    }

    private void setActions() {
        searchView = rootView.findViewById(R.id.search);
        // Each keystroke passes the whole current text to the adapter's filter; text typed before
        // any adapter exists is ignored.
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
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

        // Registered after the first load, so each favourite change reloads from the shared list;
        // the event value is unused.
        FavouriteBrochureChange.registerEvent(i -> {
            getData();
        }, PAGE_NAME);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageContainer = rootView.findViewById(R.id.image_container);
        popularList = rootView.findViewById(R.id.popular_list);

        // The view fields must be found first because getData calls setScreen, which uses them.
        getData();
        setActions();
    }

    public void getData() {
        // Read synchronously, so the grid shows the list as it stands at this call.
        ArrayList<Brochure> brochureList = FavouriteBrochureChange.getList();
        int intervalDelta = 0;

        if(brochureList.size() > 0) {
            setScreen(true);

            RecyclerView rv = rootView.findViewById(R.id.popular_list);
            popularListAdapter = new PopularListAdapter(mContext, brochureList, PAGE_NAME);

            // Inside this branch the size is at least 1, so the last argument is always intervalDelta,
            // which is 0.
            rv.setAdapter(new GoogleAd(mContext, null).setRecyclerViewNativeBanner(popularListAdapter, 5, 20, (brochureList.size() <= 0 ? 100 : intervalDelta)));
            // A fresh two-column GridLayoutManager replaces the previous one on every reload.
            rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        }
        else {
            setScreen(false);
        }
    }

    public void setScreen(Boolean show) {
        if (show) {
            imageContainer.setVisibility(View.GONE);
            popularList.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            popularList.setVisibility(View.GONE);
        }

        // A new ToListModalUtil is built on the root view on every switch, whether the list is
        // shown or hidden.
        new ToListModalUtil(mContext, rootView);
    }
}
