/*
 * Exercises the settings tab, the intro dialog, the rate prompt, the news slider and the
 * interstitial and banner ads through the UI and the static Storage, Config and GoogleAd state.
 * Helpers read a dialog's text view, wait for an activity to start an intent with a given action,
 * and restart the app with the last rate-prompt time written into shared preferences, handing back
 * the RateDialog if that start showed a new dialog. The harness server's default settings answer
 * carries two news items, which the slider test expects, while the ad test swaps in answers
 * without news.
 */
package com.talsazo;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.onesignal.OneSignal;
import com.talsazo.Activities.MainActivity;
import com.talsazo.Dialogs.RateDialog;
import com.talsazo.Events.FavouriteMarketChange;
import com.talsazo.Interface.ResultActionInterface;
import com.talsazo.Object.Config;
import com.talsazo.Object.GoogleAd;
import com.talsazo.Object.Storage;
import com.talsazo.intro.Intro;

import apiserver.ApiServer;
import devlight.io.library.ntb.NavigationTabBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab, the intro, the rate prompt, the news slider and the ads.
 */
public class SettingsTest extends AppHarness {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Waits for the activity to start an intent with the action and hands it back. */
    private static Intent started(Activity activity, String action) throws Exception {
        Intent[] found = new Intent[1];
        Launcher.runUntil(() -> {
            // Each getNextStartedActivity call removes that intent from the queue, so intents with
            // other actions are skipped and dropped until one with the wanted action turns up.
            while ((found[0] = shadowOf(activity).getNextStartedActivity()) != null) {
                if (action.equals(found[0].getAction())) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The activity from the latest rateOnStart, kept so a test can check which intents it started.
     */
    private MainActivity rated;

    /** Starts the app with the last rate prompt the given hours ago; hands back the prompt shown, if any. */
    private RateDialog rateOnStart(long hoursAgo) throws Exception {
        // Writes RateShowDate to the app's preferences file, whose name joins a prefix with the
        // app_ext string; 51 hours means now minus 183,600,000 ms, and commit stores it before the
        // app starts.
        app.getSharedPreferences("talsazoMarketim" + app.getString(R.string.app_ext), 0).edit()
                .putLong("RateShowDate", System.currentTimeMillis() - hoursAgo * 3600 * 1000).commit();
        int before = ShadowDialog.getShownDialogs().size();
        rated = start();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Only a dialog shown during this start counts; the newest one is taken as the rate
        // prompt.
        return shown.size() > before ? (RateDialog) shown.get(shown.size() - 1) : null;
    }

    @Test
    public void settingsStoreTheNotificationChoiceResendTagsShowTheIntroAndSwitchToTurkish() throws Exception {
        FavouriteMarketChange.addFavourite("2", "test");
        MainActivity main = start();
        View settings = tab(main, 5).getView();

        // Each notification button stores its state and resends the tags; the expected strings are
        // the whole set of sent tags.
        settings.findViewById(R.id.notification_all).performClick();
        assertEquals(Config.ALL_NOTIFICATION, Storage.getNotificationState());
        assertEquals("{\"newbrochure\":\"newbrochure\"}", OneSignal.sentTags().toString());
        settings.findViewById(R.id.notification_none).performClick();
        assertEquals(Config.CLOSE_NOTIFICATION, Storage.getNotificationState());
        assertEquals("{\"newbrochure\":\"Nonewbrochure\"}", OneSignal.sentTags().toString());
        settings.findViewById(R.id.notification_favourite).performClick();
        assertEquals(Config.FAVOURITE_NOTIFICATION, Storage.getNotificationState());
        assertEquals("{\"2\":\"2\",\"newbrochure\":\"Nonewbrochure\"}", OneSignal.sentTags().toString());

        // show_intro opens the intro on its first page, the market list.
        settings.findViewById(R.id.show_intro).performClick();
        Dialog intro = ShadowDialog.getLatestDialog();
        assertTrue(intro.isShowing());
        assertEquals(app.getString(R.string.market_list_title), text(intro, R.id.intro_title));
        intro.dismiss();

        List<MainActivity> created = new ArrayList<>();
        // Records the activities created from here on, because choosing Turkish brings up a new
        // MainActivity whose tabs are read below.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                created.add((MainActivity) activity);
            }
            public void onActivityStarted(Activity activity) { }
            public void onActivityResumed(Activity activity) { }
            public void onActivityPaused(Activity activity) { }
            public void onActivityStopped(Activity activity) { }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { }
        });
        settings.findViewById(R.id.language_tr).performClick();
        Launcher.runUntil(() -> !created.isEmpty());
        assertEquals("tr", Storage.getLanguageState(app));
        List<String> titles = new ArrayList<>();
        // The tab titles of the new activity must be the Turkish ones, in tab order.
        for (NavigationTabBar.Model model : ((NavigationTabBar) created.get(0).findViewById(R.id.ntb_horizontal)).getModels()) {
            titles.add(model.getTitle());
        }
        assertEquals(List.of("Marketler", "Popüler", "Favoriler", "Kayıtlı", "Alışveriş listesi", "Ayarlar"), titles);
    }

    @Test
    public void theIntroShowsItsPagesOneByOneAndOnlyOneAtATime() throws Exception {
        MainActivity main = start();
        int before = ShadowDialog.getShownDialogs().size();
        Storage.showIntro(main);
        Storage.showIntro(main);
        // The second call while the intro is open shows no further dialog, so the count rises by
        // only one.
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());

        Dialog intro = ShadowDialog.getLatestDialog();
        // One row per intro page in the order shown: its title, explanation and image resource.
        int[][] pages = {
                {R.string.market_list_title, R.string.market_list_explanation, R.drawable.intro_market_list},
                {R.string.news_list_title, R.string.news_list_explanation, R.drawable.intro_news_list},
                {R.string.favourites_title, R.string.favourites_explanation, R.drawable.intro_favourites_list},
                {R.string.saved_title, R.string.saved_explanation, R.drawable.intro_saved_list},
                {R.string.detail_title, R.string.detail_explanation, R.drawable.intro_detail_screen},
                {R.string.snip_title, R.string.snip_explanation, R.drawable.intro_snip_screen},
                {R.string.add_snip_title, R.string.add_snip_explanation, R.drawable.intro_add_snipped_screen},
                {R.string.shopping_list_title, R.string.shopping_list_explanation, R.drawable.intro_shopping_list_screen},
                {R.string.add_shopping_list_title, R.string.add_shopping_list_explanation, R.drawable.intro_add_to_shopping_list_screen},
                {R.string.settings_title, R.string.settings_explanations, R.drawable.intro_settings_screen}};
        for (int i = 0; i < pages.length; i++) {
            assertTrue(intro.isShowing());
            assertEquals(app.getString(pages[i][0]), text(intro, R.id.intro_title));
            assertEquals(app.getString(pages[i][1]), text(intro, R.id.intro_explanation));
            // The Robolectric shadow reports the resource id the drawable was loaded from.
            assertEquals(pages[i][2], shadowOf(((ImageView) intro.findViewById(R.id.intro_image)).getDrawable()).getCreatedFromResId());
            // The button reads next on every page but the last, where i + 1 equals 10 and it reads
            // finish.
            assertEquals(app.getString(i + 1 < pages.length ? R.string.next : R.string.finish), text(intro, R.id.intro_next));
            intro.findViewById(R.id.intro_next).performClick();
        }
        // The click on finish closes the dialog, after which showIntro may open a new one.
        assertFalse(intro.isShowing());

        Storage.showIntro(main);
        assertEquals(before + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theRatePromptShowsEvery50HoursUntilRatedAndItsButtonsDoTheirPart() throws Exception {
        SharedPreferences preferences = app.getSharedPreferences("talsazoMarketim" + app.getString(R.string.app_ext), 0);
        // 49 hours is under the 50-hour gap, so no prompt; 51 hours is over it.
        assertNull(rateOnStart(49));

        RateDialog later = rateOnStart(51);
        long pressed = System.currentTimeMillis();
        // Closing dismisses without rating: RateState stays false and RateShowDate moves to the
        // press time or later, so the 50-hour wait starts over.
        later.findViewById(R.id.close_dialog).performClick();
        assertFalse(later.isShowing());
        assertFalse(preferences.getBoolean("RateState", false));
        Launcher.runUntil(() -> preferences.getLong("RateShowDate", -1) >= pressed);

        RateDialog rate = rateOnStart(51);
        // Rating sets RateState and starts a VIEW intent for the app's store page.
        rate.findViewById(R.id.rate_button).performClick();
        assertFalse(rate.isShowing());
        assertTrue(preferences.getBoolean("RateState", false));
        assertEquals("market://details?id=com.talsazo.marketim", started(rated, Intent.ACTION_VIEW).getDataString());

        // Once rated, no prompt shows even after 51 hours.
        assertNull(rateOnStart(51));
    }

    @Test
    public void theNewsReplaceTheBannerAndATapOnASlideOpensItsLink() throws Exception {
        MainActivity main = start();

        View slider = main.findViewById(R.id.news_slider);
        // The slider's first child is the pager holding the slides.
        ViewPager slides = (ViewPager) ((ViewGroup) slider).getChildAt(0);
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.banner_container).getVisibility());
        assertEquals(2, slides.getAdapter().getCount());
        // The adapter already counts two slides, but their views become children of the pager only
        // once it lays them out.
        Launcher.runUntil(() -> slides.getChildCount() == 2);
        List<String> links = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Each slide's click starts a VIEW intent with its own link, recorded in slide order.
            slides.getChildAt(i).performClick();
            links.add(started(main, Intent.ACTION_VIEW).getDataString());
        }
        assertEquals(List.of("https://example.org/news/1", "https://example.org/news/2"), links);
    }

    @Test
    public void interstitialsKeepTheirDelayAndCloseAdsAndTheBannerShowsWithoutNews() throws Exception {
        // A settings answer with no news shows the banner in place of the slider.
        ApiServer noNews = serverWith("settings.json", "{\"closeAds\":false,\"adsDuration\":30000,\"news\":[]}");
        use(noNews.baseUrl());
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.news_slider).getVisibility());

        int[] results = {0};
        // Counts the no-argument onResult calls; the Boolean variant is ignored.
        ResultActionInterface counted = new ResultActionInterface() {
            public void onResult() {
                results[0]++;
            }
            public void onResult(Boolean status) { }
        };
        // The last ad date is set one second beyond adDelay in the past, so the next interstitial
        // request goes ahead and moves the date forward.
        Date old = new Date(System.currentTimeMillis() - Config.adDelay - 1000);
        Config.setLastAdDate(old);
        new GoogleAd(main, counted).showInterstitialAd();
        Date requested = Config.getLastAdDate();
        assertTrue(requested.after(old));
        // A second request within the delay leaves the very same date object in Config.
        new GoogleAd(main, counted).showInterstitialAd();
        assertSame(requested, Config.getLastAdDate());

        ApiServer closed = serverWith("settings.json", "{\"closeAds\":true,\"adsDuration\":30000,\"news\":[]}");
        use(closed.baseUrl());
        main = start();
        // closeAds true in the settings answer sets Config.closeAd, and then a request leaves the
        // old date untouched.
        assertTrue(Config.closeAd);
        Config.setLastAdDate(old);
        new GoogleAd(main, counted).showInterstitialAd();
        assertSame(old, Config.getLastAdDate());
        // Each of the three showInterstitialAd calls reports back once, whether its ad ran, was
        // held by the delay or was turned off.
        Launcher.runUntil(() -> results[0] == 3);
        noNews.stop();
        closed.stop();
    }
}
