/*
 * Handles a tapped OneSignal notification by reading an optional marketId from its additional data
 * into the shared Config, so other code can later open that market. It also logs which action
 * button was pressed.
 */
package com.talsazo.Handlers;

import android.util.Log;

import com.talsazo.Object.Config;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationOpenHandler implements OneSignal.OSNotificationOpenedHandler {

    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        OSNotificationAction.ActionType actionType = result.getAction().getType();
        JSONObject data = result.getNotification().getAdditionalData();

        if (data != null) {
            // optString with a null fallback returns null when the key is absent, which the next
            // check relies on.
            String marketId = data.optString("marketId", null);
            if (marketId != null) {
                // Extract the market ID and use it to open the appropriate market
                Log.i("OneSignalExample", "customkey set with value: " + marketId);
                Config.setOpenMarketId(marketId);
            }
        }

        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.getAction().getActionId());
    }
}
