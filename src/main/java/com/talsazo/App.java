package com.talsazo;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.talsazo.Handlers.NotificationOpenHandler;
import com.onesignal.OneSignal;

import io.realm.Realm;
import io.realm.RealmConfiguration;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.onesignal_id));
        OneSignal.setNotificationOpenedHandler(
                new NotificationOpenHandler());
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true);

        Log.d("onesignal", "App id" + getString(R.string.onesignal_id));

        // Realm.init has to run before any configuration is built or an instance is opened.
        Realm.init(this);
        // A stored schema that no longer matches version 1 deletes the whole file instead of
        // migrating it, so saved items are lost.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
        Realm.getInstance(config);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public Context getContext(){
        return getApplicationContext();
    }
}
