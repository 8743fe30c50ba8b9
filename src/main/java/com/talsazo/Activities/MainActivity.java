/*
 * Hosts the main tabbed screen: a ViewPager driven by a NavigationTabBar, with either a news
 * slider or a banner ad. onCreate finds the banner container before setTabs, because setSlider may
 * hide it, then may show the rating dialog and asks for both storage permissions if either is
 * missing. setTabs reads two string extras from the launching intent to choose offline mode and
 * whether to open the shopping-list tab. In online mode a pending start market is moved into the
 * selected market, cleared, and the paper screen is opened on top.
 */
package com.talsazo.Activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.denzcoskun.imageslider.ImageSlider;
import com.denzcoskun.imageslider.constants.ScaleTypes;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;
import com.google.android.gms.ads.AdView;
import com.talsazo.Adapters.TabPagerAdapter;
import com.talsazo.Dialogs.RateDialog;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Interface.MainActivityHelper;
import com.talsazo.Object.ActivityTransfers;
import com.talsazo.Object.Config;
import com.talsazo.Object.GoogleAd;
import com.talsazo.Object.News;
import com.talsazo.Object.Storage;
import com.talsazo.R;

import devlight.io.library.ntb.NavigationTabBar;

import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends AppCompatActivity implements MainActivityHelper {

    private RelativeLayout bannerContainer;
    private ImageSlider newsSlider;

    private void setTabs() {

        Intent intent = getIntent();
        // Each flag is true only when the extra holds its own name as value.
        boolean offlineMode = intent.getStringExtra("OfflineMode").equals("OfflineMode");
        boolean openShoppingList = intent.getStringExtra("shoppingList").equals("shoppingList");

        // Offline mode keeps two pages alive, hides the banner area and opens tab 1 for the
        // shopping list, otherwise tab 0.
        if (offlineMode) {
            ViewPager vp = findViewById(R.id.vp_horizontal_ntb);
            vp.setOffscreenPageLimit(2);

            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this, true);
            vp.setAdapter(adapter);

            final NavigationTabBar navigationTabBar = findViewById(R.id.ntb_horizontal);
            findViewById(R.id.banner_container).setVisibility(View.GONE);
            navigationTabBar.setModels(adapter.getModels());
            navigationTabBar.setIsTinted(false);
            navigationTabBar.setActiveColor(Color.BLACK);
            navigationTabBar.setViewPager(vp, openShoppingList ? 1 : 0);
        } else {
            ViewPager vp = findViewById(R.id.vp_horizontal_ntb);
            vp.setOffscreenPageLimit(4);

            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this, false);
            vp.setAdapter(adapter);

            final NavigationTabBar navigationTabBar = findViewById(R.id.ntb_horizontal);
            navigationTabBar.setModels(adapter.getModels());
            // Online, the shopping list is tab 4; without it the screen opens on tab 2 when any
            // favourite market exists, otherwise on tab 0.
            navigationTabBar.setViewPager(vp, openShoppingList ? 4 : FavouriteMarketChange.getList().size() > 0 ? 2 : 0);

            if (ActivityTransfers.getStartMarket() != null) {
                ActivityTransfers.setSelectedMarket(ActivityTransfers.getStartMarket());
                // Clearing the start market makes this redirect happen only once.
                ActivityTransfers.setStartMarket(null);
                Intent i = new Intent(this, PaperActivity.class);
                startActivity(i);
            }

            newsSlider = findViewById(R.id.news_slider);
            setSlider();
        }
    }

    private void setSlider() {
        // News slides replace the banner; with no news the banner ad is shown instead.
        if (Config.news != null && Config.news.size() > 0) {
            ArrayList<SlideModel> imageList = new ArrayList<>();
            for (News news : Config.news) {
                // One slide per news item, with an empty caption.
                imageList.add(new SlideModel(news.getImage(), "", ScaleTypes.FIT));
            }

            newsSlider.setImageList(imageList, ScaleTypes.FIT);
            newsSlider.setItemClickListener(new ItemClickListener() {
                @Override
                public void onItemSelected(int i) {
                    // Only items with a redirect open a browser view on tap.
                    if (Config.news.get(i).getRedirect() != null) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Config.news.get(i).getRedirect()));
                        startActivity(browserIntent);
                    }
                }
            });
            newsSlider.setVisibility(View.VISIBLE);
            bannerContainer.setVisibility(View.GONE);
        } else {
            setBanner();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage.setLocale(this);
        setContentView(R.layout.activity_main);
        bannerContainer = findViewById(R.id.banner_container);
        setTabs();
        rateUs();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        }
    }

    private void setBanner(){
        AdView adView = findViewById(R.id.adView);
        new GoogleAd(this, null).showBannerAd(adView);
    }

    private void rateUs(){
        // 180000000 ms is 50 hours; the dialog appears only if the user has not rated and the last
        // showing is more than 50 hours old.
        if(!Storage.getRateState(this) && (Storage.getLastRateShow(this) + 180000000 < new Date().getTime())){
            RateDialog dlg = new RateDialog(this);
            dlg.show();
            // Any dismissal stores the time, which restarts the 50-hour wait.
            dlg.setOnDismissListener(dialog -> Storage.setLastRateShow(new Date().getTime()));
        }
    }

    @Override
    public void startItent(Intent intent) {

    }
}
