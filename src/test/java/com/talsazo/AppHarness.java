package com.talsazo;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsazo.Activities.MainActivity;
import com.talsazo.Api.AllMarketListApi;
import com.talsazo.Api.ApiClient;
import com.talsazo.Events.CropImagesChange;
import com.talsazo.Events.FavouriteBrochureChange;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Events.ListChange;
import com.talsazo.Object.ActivityTransfers;
import com.talsazo.Object.Config;
import com.talsazo.Object.ShoppingItem;
import com.talsazo.Object.Storage;
import com.talsazo.intro.Intro;

import apiserver.ApiServer;
import io.realm.Realm;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs each test on a fresh app: the app's static state as at a process start, and the API
 * answered by the stand-in server from stubs/ on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    private static final File DATA = new File("stubs/apiserver/data");
    protected static ApiServer server;

    protected Application app;

    @Before
    public void freshApp() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, DATA);
        }
        use(server.baseUrl());
        app = RuntimeEnvironment.getApplication();
        Storage.setPreferences(app);
        setStatic(AllMarketListApi.class, "result", null);
        setStatic(CropImagesChange.class, "callbacks", null);
        setStatic(FavouriteBrochureChange.class, "callbacks", null);
        setStatic(ListChange.class, "callbacks", null);
        setStatic(FavouriteMarketChange.class, "callbacks", new ArrayList<>());
        setStatic(Intro.class, "showing", null);
        Config.closeAd = false;
        Config.adDelay = 30 * 1000;
        Config.news = new ArrayList<>();
        Config.setOpenMarketId(null);
        Config.setLastAdDate(null);
        ActivityTransfers.setSelectedMarket(null);
        ActivityTransfers.setSelectedPaper(null);
        ActivityTransfers.setStartMarket(null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Points the app's API at the given base URL. */
    protected static void use(String baseUrl) {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl);
    }

    /** A server answering the shipped data, with one data file replaced by the given JSON. */
    protected static ApiServer serverWith(String file, String json) throws Exception {
        Path dir = Files.createTempDirectory("api");
        for (String name : new String[]{"markets.json", "brochures.json", "settings.json"}) {
            Files.copy(new File(DATA, name).toPath(), dir.resolve(name));
        }
        Files.writeString(dir.resolve(file), json);
        return ApiServer.start(0, dir.toFile());
    }

    /** Stores a shopping item as the app's screens do. */
    protected static void addShoppingItem(String itemId, boolean open, String text) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        ShoppingItem item = realm.createObject(ShoppingItem.class);
        item.setItemId(itemId);
        item.setStatus(open);
        item.setText(text);
        realm.commitTransaction();
    }

    /** Starts the app from its launcher intent, with the given extras, and opens what it opens. */
    protected MainActivity start(String... extras) throws Exception {
        return Launcher.start(extras);
    }

    /** Moves the main screen to the tab and hands back that tab's fragment. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T tab(MainActivity main, int index) throws Exception {
        ViewPager pager = main.findViewById(R.id.vp_horizontal_ntb);
        pager.setCurrentItem(index);
        T fragment = (T) ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        Launcher.runUntil(() -> fragment.getView() != null);
        return fragment;
    }

    /** Waits until the view holds TextViews with the given id and hands back their texts. */
    protected static List<String> shown(View view, int id) throws Exception {
        Launcher.runUntil(() -> !Launcher.texts(view, id).isEmpty());
        return Launcher.texts(view, id);
    }
}
