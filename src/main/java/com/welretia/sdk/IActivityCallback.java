/*
 * Activity lifecycle hooks that can be set with WelretiaSDK.setActivityCallback;
 * WelretiaSDK.onDestroy calls onDestroy here when a callback is set.
 */
package com.welretia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface IActivityCallback {

    void attachBaseContext(Context base);

    void onStart();

    void onResume();

    void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent intent);

    void onRestart();

    void onStop();

    void onDestroy();

    void onPause();

    void onCreate();

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();
}
