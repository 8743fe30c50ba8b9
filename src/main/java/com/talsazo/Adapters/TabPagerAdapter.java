/*
 * Supplies the bottom NavigationTabBar's tab models and the fragment for each pager page. The
 * constructor builds the models once: six tabs online, or only the saved, to-do and settings tabs
 * in offline mode. getCount follows the model count, and getItem shifts offline positions by three
 * so one switch serves both layouts. Each fragment is created on first request and kept in a field
 * for reuse.
 */
package com.talsazo.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talsazo.Activities.MainActivity;
import com.talsazo.Fragments.FavouritesFragment;
import com.talsazo.Fragments.MarketsFragment;
import com.talsazo.Fragments.PopularsFragment;
import com.talsazo.Fragments.SavedBrochuresFragment;
import com.talsazo.Fragments.SettingsFragment;
import com.talsazo.Fragments.ToDoFragment;
import com.talsazo.R;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;

//NavigationTabBar ile altta gelen sekmeler için adapter sınıfı
public class TabPagerAdapter extends FragmentPagerAdapter {
    /**
     * Tab models in display order; getModels hands this same list to the tab bar.
     */
    private ArrayList<NavigationTabBar.Model> models;

    private boolean offlineMode;

    private Context ctx;

    private MarketsFragment marketsFragment;
    private PopularsFragment popularsFragment;
    private FavouritesFragment favouritesFragment;
    private SavedBrochuresFragment savedBrochuresFragment;
    private ToDoFragment todoFragment;
    private SettingsFragment settingsFragment;

    /**
     * Returns the drawable for the resource id as it is; the isSelected argument does not change
     * the result, so the selected icon and the normal icon are the same image.
     */
    private Drawable getWithTint(Context ctx, int i,boolean isSelected) {
        return ctx.getResources().getDrawable(i);
    }

    private void setModels(){
        // Every tab uses the first colour of the default_preview array.
        String[] color = ctx.getResources().getStringArray(R.array.default_preview);
        models = new ArrayList<NavigationTabBar.Model>();
        // Online mode adds the shop, hottest and favourite tabs first; the last three tabs are
        // added in both modes.
        if(!offlineMode) {
            models.add(
                    new NavigationTabBar.Model.Builder(getWithTint(ctx, R.drawable.shop,false), Color.parseColor(color[0]))
                            .selectedIcon(getWithTint(ctx, R.drawable.shop, true))
                            .title(ctx.getString(R.string.shop))
                            .build()
            );
            models.add(
                    new NavigationTabBar.Model.Builder(getWithTint(ctx, R.drawable.fire,false), Color.parseColor(color[0]))
                            .selectedIcon(getWithTint(ctx, R.drawable.fire, true))
                            .title(ctx.getString(R.string.hottest))
                            .build()
            );

            models.add(
                    new NavigationTabBar.Model.Builder(getWithTint(ctx, R.drawable.star, false), Color.parseColor(color[0]))
                            .selectedIcon(getWithTint(ctx, R.drawable.star, true))
                            .title(ctx.getString(R.string.favourite))
                            .build()
            );
        }

        models.add(
                new NavigationTabBar.Model.Builder(getWithTint(ctx, R.drawable.save,false), Color.parseColor(color[0]))
                        .selectedIcon(getWithTint(ctx, R.drawable.save, true))
                        .title(ctx.getString(R.string.saved))
                        .build()
        );


        models.add(
                new NavigationTabBar.Model.Builder(getWithTint(ctx, R.drawable.todo_list,false), Color.parseColor(color[0]))
                        .selectedIcon(getWithTint(ctx, R.drawable.todo_list, true))
                        .title(ctx.getString(R.string.todolist))
                        .build()
        );
        models.add(
                new NavigationTabBar.Model.Builder(getWithTint(ctx, R.drawable.cog,false), Color.parseColor(color[0]))
                        .selectedIcon(getWithTint(ctx, R.drawable.cog, true))
                        .title(ctx.getString(R.string.settings))
                        .build()
        );
    }

    /**
     * ctx and offlineMode must be set before setModels, which reads both.
     */
    public TabPagerAdapter(FragmentManager fm, MainActivity ctx, boolean offlineMode) {
        super(fm);
        this.ctx = ctx;
        this.offlineMode = offlineMode;
        setModels();
    }

    @Override
    public Fragment getItem(int i) {
        // Offline mode hides the first three tabs
        if(offlineMode){
            i+=3;
        }
        // Offline, page 0 maps to case 3 (saved brochures), page 1 to the to-do list and page 2 to
        // settings, which matches the three models built in offline mode.
        switch (i) {
            case 0:
                // Created lazily and cached, so repeated calls for a position return the same
                // instance.
                if (marketsFragment == null) {
                    marketsFragment = new MarketsFragment();
                }
                return marketsFragment;
            case 1:
                if (popularsFragment == null) {
                    popularsFragment = new PopularsFragment();
                }
                return popularsFragment;
            case 2:
                if (favouritesFragment == null) {
                    favouritesFragment = new FavouritesFragment();
                }
                return favouritesFragment;
            case 3:
                if (savedBrochuresFragment == null) {
                    savedBrochuresFragment = new SavedBrochuresFragment();
                }
                return savedBrochuresFragment;
            case 4:
                if (todoFragment == null) {
                    todoFragment = new ToDoFragment();
                }
                return todoFragment;
            case 5:
                if (settingsFragment == null) {
                    settingsFragment = new SettingsFragment();
                }
                return settingsFragment;
            // Positions past 5 return null.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The count comes from the models, 3 offline or 6 online, which keeps the pager pages and
        // the tabs aligned.
        return models.size();
    }

    public ArrayList<NavigationTabBar.Model> getModels() {
        return models;
    }
}
