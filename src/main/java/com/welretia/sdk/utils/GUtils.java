/*
 * Gives the device's ANDROID_ID setting, or null when none is stored; the tests set it first.
 */
package com.welretia.sdk.utils;

import android.content.Context;
import android.provider.Settings;

public class GUtils {

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
