/*
 * Stores boolean flags in the private "welretia_splash" preferences file through static methods;
 * initPreferences must run first, or read and write throw NullPointerException.
 */
package com.welretia.sdk.channel.splash;

import android.content.Context;
import android.content.SharedPreferences;

public class Utils {

    private static SharedPreferences preferences;

    public static void initPreferences(Context context) {
        preferences = context.getSharedPreferences("welretia_splash", Context.MODE_PRIVATE);
    }

    public static boolean readPreferences(String key) {
        // A key never written reads as false.
        return preferences.getBoolean(key, false);
    }

    public static void writePreferences(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
