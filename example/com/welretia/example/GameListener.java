/*
 * Plays the game in the tests. It turns a flat key, value, ... list into SDKParams, makes itself
 * the listener of the WelretiaSDK singleton, and records every SDK and ad callback as a line in
 * results and on stdout. Tests read results by index or compare the whole list. await idles the
 * main looper so that answers posted from other threads get delivered.
 */
package com.welretia.example;

import android.app.Activity;

import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.IWelretiaSDKListener;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.WelretiaSDK;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The game's side: starts the SDK with settings given as key, value, ...; prints and keeps each result that reaches it. */
public class GameListener implements IWelretiaSDKListener, IAdsListener {

    public final List<String> results = new ArrayList<>();
    public final SDKParams params;

    public GameListener(Activity activity, String... settings) {
        Map<String, String> configs = new HashMap<>();
        // Pairs are read two at a time, so an odd count throws ArrayIndexOutOfBoundsException; a
        // repeated key keeps its last value, which lets callers append overrides.
        for (int i = 0; i < settings.length; i += 2) {
            configs.put(settings[i], settings[i + 1]);
        }
        params = new SDKParams(configs);
        // The singleton keeps only the last listener, so a newer GameListener takes over every
        // callback from this one.
        WelretiaSDK.getInstance().init(activity, params, this);
    }

    /** Idles the main looper until the game has had count results, for 5 s at most. */
    public void await(int count) throws InterruptedException {
        // 200 rounds of 25 ms bound the wait to 5 s; if count is not reached it returns quietly,
        // and callers then find fewer results.
        for (int i = 0; i < 200 && results.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** How many log lines of the tag hold the text. */
    public static long logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().filter(log -> log.msg.contains(text)).count();
    }

    private void result(String result) {
        System.out.println("GAME: " + result);
        results.add(result);
    }

    public void onInitSuccess() {
        result("init succeeded");
    }

    public void onInitFailed(String msg) {
        result("init failed: " + msg);
    }

    public void onLogin(UserInfo user) {
        result("login " + user.getUserId() + "/" + user.getUserName() + "/" + user.getToken());
    }

    public void onPaid(PayResult result, double price) {
        result("paid " + result.getProductId() + "/" + result.getCpOrderId() + "/" + result.getProductName() + "/" + result.getExtension() + " " + price);
    }

    public void onPayFailed(String msg) {
        result("pay failed: " + msg);
    }

    public void onAdsLoaded() {
        result("video loaded");
    }

    public void onAdsComplete() {
        result("video complete");
    }
}
