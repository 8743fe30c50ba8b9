// Stand-in for OneSignal's OSNotificationAction: the push server can't be had here. It says how a
// notification was opened and which button, if any, was pressed.
package com.onesignal;

public class OSNotificationAction {
    public enum ActionType {
        Opened,
        ActionTaken
    }

    private final ActionType type;
    private final String actionId;

    public OSNotificationAction(ActionType type, String actionId) {
        this.type = type;
        this.actionId = actionId;
    }

    public ActionType getType() {
        return type;
    }

    public String getActionId() {
        return actionId;
    }
}
