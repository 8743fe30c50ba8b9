/*
 * Wraps AdMob for one Activity. showInterstitialAd loads and shows a full-screen ad only when
 * three checks pass: ads are enabled in Config, a network is connected, and Config.adDelay has
 * passed since the last attempt. On each path it then calls the callback's no-argument onResult so
 * the caller can continue. The banner methods raise the banner container above sibling views, and
 * showBannerAd also loads a banner under the same enable and network checks.
 */
package com.talsazo.Object;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talsazo.Interface.ResultActionInterface;
import com.talsazo.R;

import java.util.Date;

public class GoogleAd {
    private Activity activity;
    private InterstitialAd mInterstitialAd;
    private ResultActionInterface resultAction;

    public GoogleAd(Activity activity, ResultActionInterface resultAction) {
        this.activity = activity;
        this.resultAction = resultAction;
    }

    /**
     * Returns false when there is no active network at all, as well as when the active one is not
     * connected.
     */
    private boolean checkInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void showInterstitialAd() {
        // Example: with adDelay 30000 and a last attempt 20000 ms ago, 20000 < 30000, so no ad
        // loads and onResult runs at once. A null last date means the first call can show an ad.
        if (!Config.closeAd && checkInternetConnection() && (Config.getLastAdDate() == null || (new Date().getTime() - Config.getLastAdDate().getTime() >= Config.adDelay))) {
            // The timestamp is recorded before loading, so a failed load still starts the delay
            // window.
            Config.setLastAdDate(new Date());
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(activity, activity.getString(R.string.admob_interstitial_unit_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    interstitialAd.show(activity);
                    // Runs right after show() is requested, not after the ad is dismissed.
                    resultAction.onResult();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    resultAction.onResult();
                }
            });
        } else {
            resultAction.onResult();
        }
    }

    public void showBannerAd(AdView bannerAd) {
        if (!Config.closeAd && checkInternetConnection()) {
            // Bringing the container and then the banner to the front keeps the ad drawn above
            // overlapping views.
            activity.findViewById(R.id.banner_container).bringToFront();
            bannerAd.bringToFront();
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAd.loadAd(adRequest);
        }
    }

    public void makeBannerTop(AdView bannerAd) {
        activity.findViewById(R.id.banner_container).bringToFront();
        bannerAd.bringToFront();
    }

    /**
     * Returns the given adapter unchanged; the position and interval arguments are ignored.
     */
    public RecyclerView.Adapter setRecyclerViewNativeBanner(RecyclerView.Adapter currentAdapter, int startPosition, int startIndex, int intervaldelta ) {
        // Return your adapter as is without adding native banners
        return currentAdapter;
    }
}
