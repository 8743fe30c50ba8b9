// Stand-in for Google Mobile Ads' InterstitialAd: the ad service can't be had here, so every load
// answers "no fill" later on the main thread, as the real service answers.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static final int ERROR_CODE_NO_FILL = 3;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        if (loadCallback == null) {
            throw new IllegalArgumentException("loadCallback must not be null");
        }
        LoadAdError noFill = new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(noFill));
    }

    /** Never reached, since no ad ever loads; there is nothing to show. */
    public void show(Activity activity) {
    }
}
