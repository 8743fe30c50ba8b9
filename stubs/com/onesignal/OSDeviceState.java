// Stand-in for OneSignal's OSDeviceState: the push server can't be had here, so the user id is
// the random one made at OneSignal.initWithContext.
package com.onesignal;

public class OSDeviceState {
    private final String userId;

    public OSDeviceState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
