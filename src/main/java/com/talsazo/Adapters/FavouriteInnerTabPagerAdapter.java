/*
 * Supplies the pages of an inner favourites pager, markets at position 0 and brochures at position
 * 1, along with the NavigationTabBar models for its tab bar. The constructor stores the context
 * and offline flag and then builds the models. The number of models becomes the page count. In
 * offline mode no models are built, so the pager reports zero pages. Each page fragment is created
 * on first request and kept in a field, so later requests get the same instance.
 */
package com.talsazo.Adapters;

import android.content.Context;
import android.graphics.Color;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talsazo.Activities.MainActivity;
import com.talsazo.Fragments.FavouriteBrochuresFragment;
import com.talsazo.Fragments.FavouriteMarketsFragment;
import com.talsazo.R;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

public class FavouriteInnerTabPagerAdapter extends FragmentPagerAdapter{

    private Context ctx;
    private ArrayList<NavigationTabBar.Model> models;
    private FavouriteBrochuresFragment favouriteBrochuresFragment;
    private FavouriteMarketsFragment marketsFragment;

    private boolean offlineMode;

    /**
     * Both tabs use the first entry of the default_preview string array as their colour. That
     * entry must be a string Color.parseColor accepts, or building the models throws.
     */
    private void setModels() {

        String[] colors = ctx.getResources().getStringArray(R.array.default_preview);


        models = new ArrayList<>();

        // Offline, the list stays empty, so getCount returns 0.
        if (!offlineMode){
            NavigationTabBar.Model model1 = new NavigationTabBar.Model.Builder(
                    ctx.getResources().getDrawable(R.drawable.shop),Color.parseColor(colors[0]))
                    .selectedIcon(ctx.getResources().getDrawable(R.drawable.shop))
                    .title(ctx.getString(R.string.shop))
                    .badgeTitle(ctx.getString(R.string.shop))

                    .build();
            NavigationTabBar.Model model2 = new NavigationTabBar.Model.Builder(
                    ctx.getResources().getDrawable(R.drawable.brochure), Color.parseColor(colors[0]))
                    .selectedIcon(ctx.getResources().getDrawable(R.drawable.brochure))
                    .title(ctx.getString(R.string.hottest))
                    .badgeTitle(ctx.getString(R.string.brochure))
                    .build();
            models.add(model1);
            models.add(model2);
        }

    }

    /**
     * ctx and offlineMode must be assigned before setModels runs, because it reads both.
     */
    public FavouriteInnerTabPagerAdapter(FragmentManager fm, MainActivity ctx, boolean offlineMode) {
        super(fm);

        this.ctx = ctx;

        this.offlineMode = offlineMode;

        setModels();
    }

    @Override
    public Fragment getItem(int i) {
        // Offline, the position is shifted by 3, so that 0 becomes 3 and 1 becomes 4, which falls
        // to the default case and gives null.
        if (offlineMode){
            i = i + 3;
        }

        switch (i)
        {
            // Position 0 lines up with the first model, the shop tab, and position 1 with the
            // second, the brochure tab.
            case 0:
                if (marketsFragment == null)
                    marketsFragment = new FavouriteMarketsFragment();
                return marketsFragment;

            case 1:
                if (favouriteBrochuresFragment == null)
                    favouriteBrochuresFragment = new FavouriteBrochuresFragment();
                return favouriteBrochuresFragment;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * Returns the list the adapter counts from, not a copy, so changing it changes getCount.
     */
    public ArrayList<NavigationTabBar.Model> getModels(){
        return models;
    }

}
