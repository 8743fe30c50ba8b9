/*
 * Shows the saved cropped images from CropImagesChange in a two-column grid with a search box, or
 * an empty-state image when there are none. onViewCreated finds the views and builds the grid with
 * getData. Then, in setActions, it wires the search box and registers on CropImagesChange, so each
 * change rebuilds the grid. The list is read synchronously, so each rebuild shows the saved crops
 * as they stand at that moment. setScreen switches between the grid and the empty image.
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

import com.talsazo.Adapters.SavedListAdapter;
import com.talsazo.Events.CropImagesChange;
import com.talsazo.Object.GoogleAd;
import com.talsazo.Object.SavedCrops;
import com.talsazo.R;
import com.talsazo.Utilities.ToListModalUtil;

import java.util.List;

public class SavedBrochuresFragment extends Fragment {

    View rootView;

    Activity mContext;

    /**
     * Null until the first non-empty load; the search box ignores text until then.
     */
    SavedListAdapter savedListAdapter;

    RelativeLayout imageContainer;
    RecyclerView savedList;

    private EditText searchView;

    String PAGE_NAME = "SavedBrochures";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_saveds, container, false);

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
                if(savedListAdapter != null) {
                    savedListAdapter.getFilter().filter(arg0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        // Every change to the saved crops rebuilds the adapter from CropImagesChange.getList; the
        // event value is ignored.
        CropImagesChange.registerEvent(i -> {
            getData();
        }, PAGE_NAME);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageContainer = rootView.findViewById(R.id.image_container);
        savedList = rootView.findViewById(R.id.saved_list);

        // The views are found first because getData calls setScreen, which uses them.
        getData();
        setActions();
    }

    public void getData() {
        // An empty list goes straight to the empty image and leaves any earlier adapter attached
        // but hidden.
        List<SavedCrops> images = CropImagesChange.getList();
        int intervalDelta = 0;

        if(images.size() > 0) {
            setScreen(true);

            RecyclerView rv = rootView.findViewById(R.id.saved_list);
            savedListAdapter = new SavedListAdapter(mContext, images, PAGE_NAME);
            // The size is at least 1 in this branch, so the last argument is always intervalDelta,
            // i.e. 0.
            rv.setAdapter(new GoogleAd(mContext, null).setRecyclerViewNativeBanner(savedListAdapter, 5, 20, (images.size() <= 0 ? 100 : intervalDelta)));

            // A fresh two-column GridLayoutManager replaces the previous one on each rebuild.
            rv.setLayoutManager(new GridLayoutManager(mContext, 2));
        }
        else {
            setScreen(false);
        }
    }

    public void setScreen(Boolean show) {
        if (show) {
            imageContainer.setVisibility(View.GONE);
            savedList.setVisibility(View.VISIBLE);
        } else {
            imageContainer.setVisibility(View.VISIBLE);
            savedList.setVisibility(View.GONE);
        }

        // Runs for both outcomes, building a new ToListModalUtil on the root view each time.
        new ToListModalUtil(mContext, rootView);
    }
}
