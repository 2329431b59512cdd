/*
 * Keeps, as a process-wide singleton, the SDK settings and the one game listener set by init. The
 * onChannel and onPaid methods relay channel outcomes to that listener. newOrder posts the pay
 * parameters as JSON to the order URL on a new thread and hands the outcome back on the main
 * thread. init must come first: until then the settings and listener are null, and the relay
 * methods and getCurrChannel throw NullPointerException.
 */
package com.welretia.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.welretia.sdk.server.json.NewOrderData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class WelretiaSDK {

    private static final String TAG = "WelretiaSDK";

    private static final WelretiaSDK instance = new WelretiaSDK();

    private SDKParams sdkParams;
    private IWelretiaSDKListener listener;
    private IActivityCallback activityCallback;

    public static WelretiaSDK getInstance() {
        return instance;
    }

    /**
     * The activity is not used; a later call replaces both the settings and the listener.
     */
    public void init(Activity activity, SDKParams params, IWelretiaSDKListener listener) {
        this.sdkParams = params;
        this.listener = listener;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    public int getCurrChannel() {
        // A missing Welretia_CHANNEL gives 0, and newOrder sends that as the channel.
        return sdkParams.getInt("Welretia_CHANNEL");
    }

    public void setActivityCallback(IActivityCallback callback) {
        // There is one slot, so a later callback replaces an earlier one.
        this.activityCallback = callback;
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs before this returns; from any other thread it is
        // posted and runs when the main looper next handles it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void onChannelInitialized() {
        listener.onInitSuccess();
    }

    public void onChannelInitializeFailed(String msg) {
        listener.onInitFailed(msg);
    }

    public void onChannelLogin(UserInfo userInfo) {
        listener.onLogin(userInfo);
    }

    public void onPaid(PayResult result, double price) {
        listener.onPaid(result, price);
    }

    public void onPayFailed(String msg) {
        listener.onPayFailed(msg);
    }

    /** Asks the order server off the main thread; answers on it. */
    public void newOrder(final PayParams payParams, final INewOrderListener orderListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NewOrderData orderData = null;
                String error;
                try {
                    JSONObject order = new JSONObject().put("productId", payParams.getProductId())
                            .put("productName", payParams.getProductName()).put("price", payParams.getPrice())
                            .put("cpOrderId", payParams.getCpOrderId()).put("extension", payParams.getExtension())
                            .put("channel", getCurrChannel());
                    HttpURLConnection connection = (HttpURLConnection) new URL(sdkParams.getString("Welretia_ORDER_URL")).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.getOutputStream().write(order.toString().getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = connection.getInputStream()) {
                        String response = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                        // UcChannelTest reads the order id from this tag's first log line, so this
                        // line must keep the raw response.
                        Log.d(TAG, "newOrder -> " + response);
                        JSONObject json = new JSONObject(response);
                        // Only state 1 counts as accepted. A missing state or a body that is not
                        // JSON throws JSONException, and an HTTP error status makes getInputStream
                        // throw IOException; both end in the catch below.
                        if (json.getInt("state") == 1) {
                            orderData = new NewOrderData(json.getString("orderId"));
                        }
                        // optString gives an empty string when msg is absent, so a refusal without
                        // a message reaches onFailure with an empty string.
                        error = json.optString("msg");
                    }
                } catch (IOException | JSONException e) {
                    // toString keeps the exception's class name, as in "java.net.ConnectException:
                    // ..." when the server is down.
                    error = e.toString();
                }
                // These are copied into finals so the main-thread runnable can capture them;
                // exactly one of onSuccess or onFailure is then called.
                final NewOrderData result = orderData;
                final String msg = error;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            orderListener.onSuccess(result);
                        } else {
                            orderListener.onFailure(msg);
                        }
                    }
                });
            }
        }).start();
    }
}
