/*
 * Hosts the favourites section as a ViewPager of inner tabs driven by a NavigationTabBar.
 * onViewCreated goes through getData and setScreen to setTabs. setTabs builds a
 * FavouriteInnerTabPagerAdapter on the child fragment manager, links the bar to the pager and
 * later shows the tab badges. The adapter supplies both the pages and the bar's models.
 */
package com.talsazo.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.talsazo.Activities.MainActivity;
import com.talsazo.Adapters.FavouriteInnerTabPagerAdapter;
import com.talsazo.R;

import devlight.io.library.ntb.NavigationTabBar;

public class FavouritesFragment extends Fragment {

    View rootView;

    Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_favourites, container, false);

        mContext = getContext();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getData();
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
    }

    public void getData() {
        setScreen();
    }

    public void setScreen() {
        setTabs();
    }

    private void setTabs() {
        final ViewPager viewPager = rootView.findViewById(R.id.vp_horizontal_ntb_favourite);
        // Keeps up to two pages on each side of the current one alive instead of recreating them
        // on each swipe.
        viewPager.setOffscreenPageLimit(2);

        // Casts the host to MainActivity; any other host activity would throw ClassCastException
        // here.
        final FavouriteInnerTabPagerAdapter adapter = new FavouriteInnerTabPagerAdapter(getChildFragmentManager(), (MainActivity) getActivity(), false);
        viewPager.setAdapter(adapter);

        final NavigationTabBar navigationTabBar = rootView.findViewById(R.id.ntb_horizontal_favourite);
        navigationTabBar.setModels(adapter.getModels());
        // Links the bar to the pager and selects the first tab.
        navigationTabBar.setViewPager(viewPager, 0);
        // Badges appear one after another: 500 ms after setup, tab i waits a further i*100 ms, so
        // three tabs show at 500, 600 and 700 ms.
        navigationTabBar.postDelayed(() -> {
            for (int i = 0; i < navigationTabBar.getModels().size(); i++) {
                final NavigationTabBar.Model model = navigationTabBar.getModels().get(i);
                navigationTabBar.postDelayed(model::showBadge, i * 100);
            }
        }, 500);
    }
}
