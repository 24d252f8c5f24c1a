/*
 * Stand-in for the analytics SDK's SAConfigOptions: no served version holds the members the app calls, and its
 * server can't be had. Keeps the options SensorsDataAPI is started with.
 */
package com.sensorsdata.analytics.android.sdk;

public class SAConfigOptions {

    final String serverUrl;
    int autoTrackEventType;

    public SAConfigOptions(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public SAConfigOptions setAutoTrackEventType(int autoTrackEventType) {
        this.autoTrackEventType = autoTrackEventType;
        return this;
    }
}
