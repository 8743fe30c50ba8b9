// Stand-in for OneSignal's push SDK entry point: the push server can't be had here. It keeps this
// device's tags in memory, makes a random user id per init, and holds the opened handler;
// deliverOpenedNotification plays the server's part of opening a notification.
package com.onesignal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class OneSignal {
    private static final Map<String, Object> tags = new LinkedHashMap<>();
    private static Context appContext;
    private static String appId;
    private static String userId;
    private static boolean unsubscribeWhenDisabled;
    private static OSNotificationOpenedHandler openedHandler;

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSGetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public interface ChangeTagsUpdateHandler {
        void onSuccess(JSONObject tags);

        void onFailure(SendTagsError error);
    }

    public static class SendTagsError {
        private final int code;
        private final String message;

        public SendTagsError(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    /** Starts a new session: a fresh random user id and no tags. */
    public static synchronized void initWithContext(Context context) {
        appContext = context;
        userId = UUID.randomUUID().toString();
        tags.clear();
    }

    public static synchronized void setAppId(String newAppId) {
        appId = newAppId;
    }

    public static synchronized void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static synchronized void unsubscribeWhenNotificationsAreDisabled(boolean set) {
        unsubscribeWhenDisabled = set;
    }

    /** The device state; its user id is null before initWithContext. */
    public static synchronized OSDeviceState getDeviceState() {
        return new OSDeviceState(userId);
    }

    /** Hands a copy of the kept tags to the handler, or null when there are none. */
    public static void getTags(OSGetTagsHandler handler) {
        JSONObject copy;
        synchronized (OneSignal.class) {
            copy = tags.isEmpty() ? null : copyOfTags();
        }
        handler.tagsAvailable(copy);
    }

    /** Adds or overwrites each key of the object. */
    public static synchronized void sendTags(JSONObject keyValues) {
        if (keyValues == null) {
            return;
        }
        Iterator<String> keys = keyValues.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            tags.put(key, keyValues.opt(key));
        }
    }

    /** Removes the keys, then hands the remaining tags to handler.onSuccess. */
    public static void deleteTags(Collection<String> keys, ChangeTagsUpdateHandler handler) {
        JSONObject remaining;
        synchronized (OneSignal.class) {
            if (keys != null) {
                for (String key : keys) {
                    tags.remove(key);
                }
            }
            remaining = copyOfTags();
        }
        if (handler != null) {
            handler.onSuccess(remaining);
        }
    }

    /** A copy of the tags kept for this device, for a run or a test to read. */
    public static synchronized JSONObject sentTags() {
        return copyOfTags();
    }

    /**
     * The push server's part: the user opened a notification carrying this additional data.
     * Builds the opened result and hands it to the registered handler, if any.
     */
    public static void deliverOpenedNotification(JSONObject additionalData) {
        OSNotificationOpenedHandler handler;
        synchronized (OneSignal.class) {
            handler = openedHandler;
        }
        if (handler != null) {
            OSNotificationAction action = new OSNotificationAction(OSNotificationAction.ActionType.Opened, null);
            OSNotificationOpenedResult result = new OSNotificationOpenedResult(new OSNotification(additionalData), action);
            handler.notificationOpened(result);
        }
    }

    private static JSONObject copyOfTags() {
        JSONObject copy = new JSONObject();
        for (Map.Entry<String, Object> entry : tags.entrySet()) {
            try {
                copy.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return copy;
    }
}
