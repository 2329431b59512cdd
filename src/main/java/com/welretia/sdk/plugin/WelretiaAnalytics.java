/*
 * Records an event only as a debug log under the WelretiaAnalytics tag: the name, a space, then
 * the map as "{key=value}", the form AdSDKTest matches.
 */
package com.welretia.sdk.plugin;

import android.util.Log;

import java.util.Map;

public class WelretiaAnalytics {

    private static final String TAG = "WelretiaAnalytics";

    private static final WelretiaAnalytics instance = new WelretiaAnalytics();

    public static WelretiaAnalytics getInstance() {
        return instance;
    }

    public void event(String name, Map<String, Object> values) {
        Log.d(TAG, name + " " + values);
    }
}
