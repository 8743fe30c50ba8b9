package com.talsazo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsazo.Activities.MainActivity;
import com.talsazo.Api.ApiClient;

import apiserver.ApiServer;
import devlight.io.library.ntb.NavigationTabBar;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does, under Robolectric: the API stand-in server on this machine,
 * App from the manifest, the launcher activity from its intent, then prints the main screen.
 */
public class Launcher {

    public static void main(String[] args) throws Exception {
        ApiServer server = ApiServer.start(0, new File("stubs/apiserver/data"));
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.baseUrl());
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Runs the main looper, as the device would, until the condition holds (at most 20 s).
     */
    public static void runUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Opens the app's activity that the given one started (a permission request is passed over).
     */
    public static Activity follow(Activity from) throws InterruptedException {
        Intent[] next = new Intent[1];
        runUntil(() -> {
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null) {
                    return true;
                }
            }
            return false;
        });
        return open(next[0]);
    }

    /**
     * Starts the app from its launcher intent, with the given extras, and opens what it opens.
     */
    public static MainActivity start(String... extras) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            launch.putExtra(extras[i], extras[i + 1]);
        }
        return (MainActivity) follow(open(launch));
    }

    /**
     * Creates, starts and shows the activity that the intent names, as Android does.
     */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The texts of the TextViews with the given id under the view, in layout order.
     */
    public static List<String> texts(View view, int id) {
        List<String> texts = new ArrayList<>();
        if (view.getId() == id && view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return texts;
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            MainActivity main = Launcher.start();
            View marketList = main.findViewById(R.id.market_list);
            runUntil(() -> !texts(marketList, R.id.marketName).isEmpty());

            NavigationTabBar tabs = main.findViewById(R.id.ntb_horizontal);
            List<String> titles = new ArrayList<>();
            for (NavigationTabBar.Model model : tabs.getModels()) {
                titles.add(model.getTitle());
            }
            System.out.println("Main screen tabs: " + String.join(" | ", titles));
            System.out.println("Markets listed: " + String.join(", ", texts(marketList, R.id.marketName)));
        }
    }
}
