/*
 * Shows the brochures of the market picked elsewhere in the app. The header shows that market's
 * icon, name and favourite state. The body fetches the market's papers and shows them in a
 * two-column grid with native ad slots, or shows a placeholder container when there are none.
 * onCreate runs setHeader before getData because setScreen, reached from getData's callback, uses
 * the view fields that setHeader looks up. A change to favourite brochures reloads the list, and
 * each successful load also shows an interstitial and a banner ad.
 */
package com.talsazo.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.talsazo.Adapters.MarketPaperListAdapter;
import com.talsazo.Api.MarketPaperApi;
import com.talsazo.Events.FavouriteBrochureChange;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Interface.ResultActionInterface;
import com.talsazo.Object.ActivityTransfers;
import com.talsazo.Object.GoogleAd;
import com.talsazo.Object.Market;
import com.talsazo.Object.Storage;
import com.talsazo.R;
import com.talsazo.Utilities.ToListModalUtil;

import java.util.ArrayList;

public class PaperActivity extends AppCompatActivity {

    /**
     * Name this page passes to the event registration, the favourite calls and the list adapter.
     */
    String PAGE_NAME = "Paper";
    ImageView headerImage;
    TextView headerText;
    LikeButton likeButton;
    RelativeLayout imageContainer;
    RecyclerView paperList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage.setLocale(this);
        setContentView(R.layout.activity_paper);
        setHeader();
        getData();
        setActions();
    }

    private void setActions() {
        // Each brochure-favourite change reloads the whole list from the server; the list the
        // event delivers is not used.
        FavouriteBrochureChange.registerEvent(favouriteBrochureList -> {
            getData();
        },PAGE_NAME);
    }

    public void setHeader() {
        headerImage = findViewById(R.id.marketImage);
        headerText = findViewById(R.id.marketName);
        likeButton = findViewById(R.id.favourite);
        imageContainer = findViewById(R.id.image_container);
        paperList = findViewById(R.id.paper_list);

        Market market = ActivityTransfers.getSelectedMarket();
        ArrayList<String> list = FavouriteMarketChange.getList();
        if(market != null && market.getIconUrl() != null) {
            Glide.with(this)
                    .load(market.getIconUrl())
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(headerImage);
        }
        if(market != null) {
            headerText.setText(market.getName());

            // indexOf gives -1 when the id is absent, so this is a membership test: with ids
            // ["4","9"] and market "9" it returns 1 and the heart starts liked.
            if(list.indexOf(market.getMarketId()) > -1) {
                likeButton.setLiked(true);
            }
            else {
                likeButton.setLiked(false);
            }
        }

        // Tapping the heart adds or removes this market's id as a favourite, tagged with this
        // page's name.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                FavouriteMarketChange.addFavourite(market.getMarketId(), PAGE_NAME);
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                FavouriteMarketChange.removeFavourite(market.getMarketId(), PAGE_NAME);
            }
        });
    }

    public void getData(){
        // A failed call and an empty result both lead to the placeholder screen.
        MarketPaperApi.getList(this,(status, paperList) -> {
            if(status && paperList.size() > 0) {
                setScreen(true);
                // Inside this lambda paperList is the fetched list, which hides the RecyclerView
                // field of the same name, so the view is looked up again by id.
                RecyclerView paper_list = findViewById(R.id.paper_list);
                MarketPaperListAdapter adapter = new MarketPaperListAdapter(this, paperList,PAGE_NAME);
                // This branch runs only when the list has items, so the last argument here is
                // always 0.
                paper_list.setAdapter(new GoogleAd(this,null).setRecyclerViewNativeBanner(adapter,5,20,paperList.size() <= 0 ?100:0));
                paper_list.setLayoutManager(new GridLayoutManager(this, 2));
                showAd();
            }
            else {
                setScreen(false);
            }
        },ActivityTransfers.getSelectedMarket().getMarketId());
    }
    /**
     * true shows the grid and hides the placeholder container, and false does the reverse; either
     * way a new ToListModalUtil is built on the root container.
     */
    public void setScreen(Boolean show) {
        if(show) {
            imageContainer.setVisibility(View.GONE);
            paperList.setVisibility(View.VISIBLE);
        }
        else {
            imageContainer.setVisibility(View.VISIBLE);
            paperList.setVisibility(View.GONE);
        }
        new ToListModalUtil(this, findViewById(R.id.container));
    }


    public void showAd(){
        // Both callbacks are empty, so nothing here waits on the interstitial's outcome.
        GoogleAd ads = new GoogleAd(this, new ResultActionInterface() {
            @Override
            public void onResult() {

            }

            @Override
            public void onResult(Boolean status) {

            }
        });
        ads.showInterstitialAd();
        setBanner();
    }

    private void setBanner() {
        AdView mAdView = findViewById(R.id.adView);

        GoogleAd banner = new GoogleAd(this, null);
        banner.showBannerAd(mAdView);
    }
}
