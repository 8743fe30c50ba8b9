/*
 * Starts MainActivity through the shared harness under different conditions and checks what each
 * start leaves behind. That covers the body posted for settings, state stored from the answer, the
 * tab titles and the tab opened first. An offline start is made by clearing the active network. A
 * notification opened before start must lead on to a PaperActivity, and Saved records whose file
 * is missing must be dropped.
 */
package com.talsazo;

import android.Manifest;
import android.net.ConnectivityManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.onesignal.OneSignal;
import com.talsazo.Activities.MainActivity;
import com.talsazo.Activities.PaperActivity;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Object.Config;
import com.talsazo.Object.Saveds;

import devlight.io.library.ntb.NavigationTabBar;
import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: online, offline, after an opened notification, and its clean-up.
 */
public class StartTest extends AppHarness {

    private static List<String> titles(MainActivity main) {
        // Collects the navigation bar's tab titles in display order, so a whole tab set is
        // compared at once.
        List<String> titles = new ArrayList<>();
        for (NavigationTabBar.Model model : ((NavigationTabBar) main.findViewById(R.id.ntb_horizontal)).getModels()) {
            titles.add(model.getTitle());
        }
        return titles;
    }

    @Test
    public void onlineStartSendsTheSettingsRequestAppliesTheAnswerAndOpensSixTabs() throws Exception {
        // Favourite market 2, milk stored open and bread stored done shape the request checked
        // below.
        FavouriteMarketChange.addFavourite("2", "test");
        addShoppingItem("1", true, "milk");
        addShoppingItem("2", false, "bread");

        MainActivity main = start();

        JSONObject sent = new JSONObject(server.lastSettingsBody());
        assertEquals(OneSignal.getDeviceState().getUserId(), sent.getString("settingsName"));
        assertEquals("[\"2\"]", sent.getJSONArray("settings").toString());
        // Only milk, the open item, is sent; bread, stored as done, is left out.
        assertEquals("[\"milk\"]", sent.getJSONArray("menuItems").toString());
        assertEquals(30000, Config.getAdDelay());
        assertEquals(2, Config.news.size());
        assertEquals("2", OneSignal.sentTags().getString("2"));
        assertEquals(List.of("Markets", "Hottest", "Favourites", "Saved", "Shopping list", "Settings"), titles(main));
        // With a favourite market the Favourites tab comes first.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem());
    }

    @Test
    public void theShoppingListExtraOpensTheShoppingListTab() throws Exception {
        MainActivity main = start("shoppingList", "shoppingList");

        // Index 4 is Shopping list among the six online tabs.
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem());
    }

    @Test
    public void offlineStartTellsSoAndKeepsTheOfflineTabs() throws Exception {
        // A null active network makes the start see no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        MainActivity main = start("shoppingList", "shoppingList");

        assertEquals(app.getString(R.string.offline_mode_text), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Saved", "Shopping list", "Settings"), titles(main));
        // Offline only three tabs remain, so Shopping list moves from index 4 to 1.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_horizontal_ntb)).getCurrentItem());
    }

    @Test
    public void anOpenedNotificationOpensItsMarketOnTheNextStart() throws Exception {
        OneSignal.deliverOpenedNotification(new JSONObject().put("marketId", "2"));

        // The activity that the started main activity went on to open must be the PaperActivity
        // for market 2.
        PaperActivity paper = (PaperActivity) Launcher.follow(start());

        assertEquals("GreenGrocer", ((TextView) paper.findViewById(R.id.marketName)).getText().toString());
    }

    @Test
    public void startRemovesSavedRecordsWhoseFileIsGone() throws Exception {
        // Only kept.jpg is created on disk; gone.jpg never exists, so its record is the one the
        // start must remove.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File kept = new File(app.getFilesDir(), "kept.jpg");
        kept.createNewFile();
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.createObject(Saveds.class).setLink(kept.getPath());
        realm.createObject(Saveds.class).setLink(new File(app.getFilesDir(), "gone.jpg").getPath());
        realm.commitTransaction();

        start();

        List<String> links = new ArrayList<>();
        for (Saveds saved : realm.where(Saveds.class).findAll()) {
            links.add(saved.getLink());
        }
        // Only the record whose path exists survives the start.
        assertEquals(List.of(kept.getPath()), links);
    }
}
