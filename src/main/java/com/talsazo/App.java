/*
 * Runs once at process start. It registers the app with OneSignal push, using the id from
 * resources and a handler for opened notifications. It then initializes Realm and sets the default
 * configuration that Realm.getDefaultInstance calls elsewhere rely on.
 */
package com.talsazo;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;
import android.util.Log;

import com.talsazo.Handlers.MigrationHelper;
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

        // Realm.init must run before any configuration is built or any instance is opened.
        Realm.init(this);
        // An older stored schema is migrated by MigrationHelper; only a schema that it cannot
        // migrate deletes the whole file.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new MigrationHelper())
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);
        // Opening an instance here applies the migration, or the deletion, at startup rather than
        // on the first later access.
        Realm.getInstance(config);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    public Context getContext(){
        return getApplicationContext();
    }
}
