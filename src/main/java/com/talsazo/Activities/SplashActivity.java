/*
 * Runs the start-up screen. It spins the logo, prunes saved records whose files are gone, and two
 * seconds later decides how to open the main screen. When online, it sets tags, gathers the push
 * user id, favourite markets and ticked shopping items, sends them with the settings request, then
 * loads all markets and starts MainActivity with the market to open first. When offline, it starts
 * MainActivity straight away in offline mode. Both paths pass a normalized shoppingList extra and
 * finish this activity.
 */
package com.talsazo.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.talsazo.Api.AllMarketListApi;
import com.talsazo.Api.SettingsApi;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Interface.ApiCallback;
import com.talsazo.Object.ActivityTransfers;
import com.talsazo.Object.Config;
import com.talsazo.Object.Market;
import com.talsazo.Object.Saveds;
import com.talsazo.Object.Settings;
import com.talsazo.Object.ShoppingItem;
import com.talsazo.Object.Storage;
import com.talsazo.Object.TagManagement;
import com.talsazo.R;
import com.talsazo.Utilities.ImageUtil;
import com.onesignal.OneSignal;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Date;

public class SplashActivity extends AppCompatActivity {
    private Animation fromBottom;
    private ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage.setPreferences(this);
        Storage.setLocale(this);
        setContentView(R.layout.activity_splash);
        // 1000 * 3600 ms is 3,600,000 ms, so the stored last-ad time is one hour before now.
        Config.setLastAdDate(new Date(new Date().getTime() - (1000 * 3600)));

        image = findViewById(R.id.talsazo_logo_shine);
        // A pivot of 0.5 of the view's own width and height turns the logo about its centre; with
        // 5000 ms, a linear interpolator and infinite repeats, it makes one full turn every five
        // seconds at a steady speed.
        RotateAnimation rotation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setDuration(5000);
        rotation.setInterpolator(new LinearInterpolator());

        image.startAnimation(rotation);
        // Runs on the main thread after the 2000 ms delay below; checkSaveds, called synchronously
        // at the end of onCreate, has finished by then.
        Runnable runnable = () -> {
            if (haveNetwork()) {
                TagManagement tagManagement = new TagManagement();
                tagManagement.setTags();
                String userId = OneSignal.getDeviceState().getUserId();
                Log.d("onesignal", "User id" + userId);

                ArrayList<String> favouriteMarkets = FavouriteMarketChange.getList();

                Realm realm = Realm.getDefaultInstance();
                // The transaction only wraps a read; the results are copied into a list sorted by
                // ItemId, highest first.
                realm.beginTransaction();

                ArrayList<ShoppingItem> shoppingItems = new ArrayList<>(realm.where(ShoppingItem.class).findAll().sort("ItemId", Sort.DESCENDING));
                realm.commitTransaction();

                ArrayList<String> activeItems = new ArrayList<>();
                // Keeps only the text of items whose status is true, in the same descending order.
                for (ShoppingItem item : shoppingItems) {
                    if (item.getStatus()) {
                        activeItems.add(item.getText());
                    }
                }
                // Closed only after the item texts have been read out into plain strings.
                realm.close();

                SettingsApi.get(this, new ApiCallback<Settings>() {
                    @Override
                    public void onResult(Boolean status, Settings settings) {
                        // If settings fail, the ad delay, close-ad and news values keep whatever
                        // they held before, and the market list is still requested.
                        if (status) {
                            Config.setAdDelay(settings.getAdsDuration());
                            Config.closeAd = settings.getCloseAds();
                            Config.news = settings.getNews();
                        }

                        AllMarketListApi.getList(SplashActivity.this, new ApiCallback<ArrayList<Market>>() {
                            @Override
                            public void onResult(Boolean status, ArrayList<Market> list) {
                                if (status) {
                                    Market market = null;
                                    // The loop never stops early, so if ids repeat the last match
                                    // wins; with no open id or no match, the start market is null.
                                    if (Config.getOpenMarketId() != null && !Config.getOpenMarketId().isEmpty()) {
                                        for (Market m : list) {
                                            if (m.getMarketId().equals(Config.getOpenMarketId())) {
                                                market = m;
                                            }
                                        }
                                    }
                                    ActivityTransfers.setStartMarket(market);

                                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                    intent.putExtra("OfflineMode", "NoOfflineMode");
                                    String listName = getIntent().getStringExtra("shoppingList");
                                    // Any value other than exactly "shoppingList", including a
                                    // missing extra, is sent on as "noShoppingList".
                                    boolean shoppingList = listName != null ? listName.equals("shoppingList") : false;

                                    intent.putExtra("shoppingList", shoppingList ? "shoppingList" : "noShoppingList");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Without a market list the activity closes and MainActivity
                                    // is not opened.
                                    finish();
                                }
                            }
                        });
                    }
                }, userId, favouriteMarkets, activeItems);


            } else {
                // The offline path skips tags, settings and market loading.
                Toast.makeText(this, getString(R.string.offline_mode_text), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("OfflineMode", "OfflineMode");
                String listName = getIntent().getStringExtra("shoppingList");
                boolean shoppingList = listName != null ? listName.equals("shoppingList") : false;

                intent.putExtra("shoppingList", shoppingList ? "shoppingList" : "noShoppingList");
                startActivity(intent);
                finish();
            }
        };
        new Handler().postDelayed(runnable, 2000);
        checkSaveds();
    }

    private boolean haveNetwork() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // From API 29 (Q), only cellular, Wi-Fi or VPN transport counts as online; any other
        // transport, or no active network, gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (nc != null) {
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return true;
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return true;
                if (nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) return true;
                return false;
            }else{
                return false;
            }
        }else{
            /** deprecated in new API **/
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // On older releases a network that is still connecting also counts as available.
            return networkInfo != null && networkInfo.isConnectedOrConnecting();
        }
    }

    /**
     * Runs only when both storage permissions are granted. Each Saveds row whose link
     * ImageUtil.isExist reports as missing is removed in its own transaction.
     */
    public void checkSaveds() {
        int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            Realm realm = Realm.getDefaultInstance();
            RealmResults<Saveds> saveds = realm.where(Saveds.class).findAll();
            if (saveds.size() > 0) {
                for (Saveds item : saveds) {
                    if (!ImageUtil.isExist(item.getLink())) {
                        realm.beginTransaction();
                        // The row is found again by its Link, and the first match is deleted.
                        realm.where(Saveds.class).equalTo("Link", item.getLink()).findFirst().deleteFromRealm();
                        realm.commitTransaction();
                    }
                }
            }
            realm.close();
        }
    }

}
