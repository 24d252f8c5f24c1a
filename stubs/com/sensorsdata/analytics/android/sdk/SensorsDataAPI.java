/*
 * Stand-in for the analytics SDK's SensorsDataAPI: no served version holds the members the app calls, and its
 * server can't be had. It sends nothing: each tracked event, with the registered super properties merged in, is
 * written to the log under the tag "SA.SensorsDataAPI".
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class SensorsDataAPI {

    private static final String TAG = "SA.SensorsDataAPI";
    private static SensorsDataAPI instance;

    private final SAConfigOptions options;
    private final JSONObject superProperties = new JSONObject();

    private SensorsDataAPI(SAConfigOptions options) {
        this.options = options;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, SAConfigOptions options) {
        instance = new SensorsDataAPI(options);
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        return instance;
    }

    public void registerSuperProperties(JSONObject properties) throws JSONException {
        copy(properties, superProperties);
    }

    public void trackInstallation(String eventName, JSONObject properties) throws JSONException {
        JSONObject event = new JSONObject();
        copy(superProperties, event);
        copy(properties, event);
        Log.i(TAG, "track " + eventName + " " + event + " -> " + options.serverUrl);
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }
}
