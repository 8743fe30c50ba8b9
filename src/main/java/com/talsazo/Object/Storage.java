/*
 * Static wrapper over one private SharedPreferences file that stores free-form settings, the
 * rating prompt state and date, the notification mode and the chosen language, plus helpers that
 * apply that language to app resources and build the intro tour. Every accessor works on the
 * shared static preferences field, which stays null until setPreferences runs. getRateState and
 * getLastRateShow reload it on each call and getLanguageState loads it only when null, while the
 * remaining getters and all setters expect it to be set already.
 */
package com.talsazo.Object;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.talsazo.R;
import com.talsazo.intro.Intro;
import com.talsazo.intro.IntroData;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Storage {
    /**
     * The file name is this prefix joined with the app_ext string resource, so builds with
     * different app_ext values keep separate settings.
     */
    private static String key = "talsazoMarketim";
    private static SharedPreferences preferences;
    private static Activity context;


    public static void setPreferences(Context con) {
        // Calling again with a context just reassigns the same named file; MODE_PRIVATE limits
        // access to this app.
        preferences = con.getSharedPreferences(key + con.getString(R.string.app_ext), Context.MODE_PRIVATE);
    }

    public static void setRateState(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("RateState", value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }

    public static boolean getRateState(Context con) {
        setPreferences(con);
        if (preferences != null) {
            return preferences.getBoolean("RateState", false);
        }
        return false;
    }

    public static String getSettingItem(String name) {
        // An unset key returns its own name as the default, so getSettingItem("sound") yields
        // "sound" until a value is stored under that key.
        return preferences.getString(name, name);
    }

    public static void setSettingItem(String name, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(name, value);
        editor.commit();
    }

    public static void setNotificationState(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("NotificationState", value);
        editor.commit();
    }

    public static int getNotificationState() {
        // An unset state reads as FAVOURITE_NOTIFICATION, which tags favourite markets.
        return preferences.getInt("NotificationState", Config.FAVOURITE_NOTIFICATION);
    }

    public static void setLanguageState(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("LanguageState", value);
        editor.commit();
    }

    public static String getLanguageState(Context con) {
        if (preferences == null) {
            setPreferences(con);
        }
        // Without a stored choice this falls back to the device's current default language code,
        // such as "en", and does not store it.
        return preferences.getString("LanguageState", Locale.getDefault().getLanguage());
    }

    /**
     * -1 marks no stored date. On the first call the current time in milliseconds is saved and
     * returned, so the rate interval counts from first use. Later calls return that saved time
     * until setLastRateShow changes it.
     */
    public static long getLastRateShow(Context con) {
        setPreferences(con);
        long date = -1;
        if (preferences != null) {
          date =  preferences.getLong("RateShowDate", -1);
        }
        if(date == -1){
            Date currentDate = new Date();
            date = currentDate.getTime();
            setLastRateShow(date);
        }
        return date;
    }

    public static void setLastRateShow(long date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("RateShowDate", date);
        editor.commit();
    }

    public static void setLocale(Context con){
        // The stored or default language code becomes both the JVM default locale and the
        // resources configuration locale, so later string lookups through con use it.
        Locale locale = new Locale(getLanguageState(con));
        Locale.setDefault(locale);
        Resources res = con.getResources();
        Configuration conf = res.getConfiguration();
        conf.setLocale(locale);
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }

    public static void showIntro(Context con){
        // Ten pages in a fixed order, each built from a title string, an explanation string and a
        // screenshot drawable.
        ArrayList<IntroData> pages = new ArrayList<>();
        pages.add(new IntroData(con.getString(R.string.market_list_title),con.getString(R.string.market_list_explanation), R.drawable.intro_market_list));
        pages.add(new IntroData(con.getString(R.string.news_list_title),con.getString(R.string.news_list_explanation), R.drawable.intro_news_list));
        pages.add(new IntroData(con.getString(R.string.favourites_title),con.getString(R.string.favourites_explanation), R.drawable.intro_favourites_list));
        pages.add(new IntroData(con.getString(R.string.saved_title),con.getString(R.string.saved_explanation), R.drawable.intro_saved_list));
        pages.add(new IntroData(con.getString(R.string.detail_title),con.getString(R.string.detail_explanation), R.drawable.intro_detail_screen));
        pages.add(new IntroData(con.getString(R.string.snip_title),con.getString(R.string.snip_explanation), R.drawable.intro_snip_screen));
        pages.add(new IntroData(con.getString(R.string.add_snip_title),con.getString(R.string.add_snip_explanation), R.drawable.intro_add_snipped_screen));
        pages.add(new IntroData(con.getString(R.string.shopping_list_title),con.getString(R.string.shopping_list_explanation), R.drawable.intro_shopping_list_screen));
        pages.add(new IntroData(con.getString(R.string.add_shopping_list_title),con.getString(R.string.add_shopping_list_explanation), R.drawable.intro_add_to_shopping_list_screen));
        pages.add(new IntroData(con.getString(R.string.settings_title),con.getString(R.string.settings_explanations), R.drawable.intro_settings_screen));
        Intro intro = new Intro(con, pages);
        intro.checkAndShowIntro();
        intro.showIntro();
    }
}
