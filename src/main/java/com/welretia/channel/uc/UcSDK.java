/*
 * Bridges the game's Welretia layer to the UC game SDK through one shared instance. initSDK reads
 * the channel keys from SDKParams, starts the UC SDK with the game id and orientation, and
 * registers eventReceiver. That receiver's handlers pass init, payment and exit results back to
 * WelretiaSDK. pay first asks WelretiaSDK to create an order, then opens the UC payment on the
 * main thread. The payParams stored by pay are read again when the payment success event arrives.
 * Login does not use the UC SDK and reports the device id straight away.
 */
package com.welretia.channel.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.uc.gamesdk.UCGameSdk;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.INewOrderListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.PayResult;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.server.json.NewOrderData;
import com.welretia.sdk.utils.GUtils;

public class UcSDK {
    private static final String TAG = "WelretiaSDKUcSDK";
    private Activity context;
    private UCGameSdk ucSdk;
    private int appId;
    private String appName;
    private UCOrientation orientation;
    /**
     * Raw value of Uc_ORIENTATION: true selects landscape, false selects portrait.
     */
    boolean ori;

    /**
     * UcUser reads this to choose between the UC SDK path and its device-id fallback. It stays
     * false until initSDK has parsed the params.
     */
    public boolean Uc_IsNT;
    /**
     * Kept from the latest pay call, because the payment success handler builds its PayResult and
     * price from it. A later pay call replaces it.
     */
    private PayParams payParams;

    /**
     * Holder idiom: the instance is created the first time getInstance is called, and class
     * loading guarantees a single instance across threads.
     */
    public static UcSDK getInstance(){
        return Holder.instance;
    }

    private static class Holder{
        public static UcSDK instance = new UcSDK();
    }

    /**
     * Must run before login, exit or pay, since they use the context and ucSdk set here.
     * parseSDKParams has to come before init, because init reads appId and orientation from the
     * parsed fields.
     */
    public void initSDK(Activity context, SDKParams params) {
        Log.d(TAG, "initSDK");
        this.context = context;
        ucSdk = UCGameSdk.defaultSdk();
        parseSDKParams(params);
        init();

        // Only onDestroy does anything, and it only logs; every other lifecycle hook is left
        // empty.
        WelretiaSDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void attachBaseContext(Context base) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResume() {

            }

            @Override
            public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

            }

            @Override
            public void onNewIntent(Intent intent) {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {

            }

            @Override
            public void onRestart() {

            }

            @Override
            public void onStop() {

            }

            @Override
            public void onDestroy() {
                Log.e(TAG,"onDestroy");
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onCreate() {

            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {

            }

            @Override
            public void onBackPressed() {

            }
        });
    }

    private void init() {
        Log.d(TAG, "initSDK -> init");
        // Registered before initSdk so that the init success or failure event reaches the
        // receiver.
        ucSdk.registerSDKEventReceiver(eventReceiver);
        ParamInfo gameParams = new ParamInfo();
        gameParams.setGameId(appId);
        gameParams.setOrientation(orientation);
        cn.gundam.sdk.shell.param.SDKParams ucInitParams = new cn.gundam.sdk.shell.param.SDKParams();
        ucInitParams.put("gameParams", gameParams);
        try {
            // The result comes back asynchronously through the onInitSucc or onInitFailed handler,
            // not from this call.
            ucSdk.initSdk(context, ucInitParams);
        } catch (AliLackActivityException e) {
            Log.d(TAG, "AliLackActivityException init: " + e);
            e.printStackTrace();
        }
    }

    private void parseSDKParams(SDKParams params) {
        appId = params.getInt("Uc_APPID");
        appName = params.getString("Uc_APPNAME");
        ori = params.getBoolean("Uc_ORIENTATION");
        Uc_IsNT = params.getBoolean("Uc_NT");
        if(ori) {
            orientation = UCOrientation.LANDSCAPE;
        }else{
            orientation = UCOrientation.PORTRAIT;
        }
        Log.d(TAG, "orientation: " + orientation);
        Log.d(TAG, "appId: " + appId);
        Log.d(TAG, "Uc_NT: " + Uc_IsNT);
    }

    public void login() {
        Log.d(TAG, "login");
        // The device id becomes the user id, with an empty name and token; the UC login events
        // play no part in this.
        final UserInfo data = new UserInfo(GUtils.getDeviceID(context), "", "");
        WelretiaSDK.getInstance().onChannelLogin(data);
    }

    public void exit() {
        Log.d(TAG, "exit");
        try {
            // Null is passed as the extra exit params. The process only ends once the onExit
            // handler runs.
            ucSdk.exit(context, null);
        } catch (AliNotInitException e) {
            Log.d(TAG, "AliNotInitException exit: " + e);
        } catch (AliLackActivityException e) {
            Log.d(TAG, "AliLackActivityException exit: " + e);
        }
    }

    public void pay(PayParams payParams) {
        this.payParams = payParams;
        Log.d(TAG, "pay");
        // The order is created first so that its id can be attached to the UC payment. On failure
        // the message goes straight to onPayFailed and the UC payment is never opened.
        WelretiaSDK.getInstance().newOrder(payParams, new INewOrderListener() {
            @Override
            public void onSuccess(final NewOrderData orderData) {
                WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        cn.gundam.sdk.shell.param.SDKParams payInfo = new cn.gundam.sdk.shell.param.SDKParams();
                        payInfo.put("app_name", appName);
                        Log.d(TAG, "productName: " + payParams.getProductName());
                        payInfo.put("product_name", payParams.getProductName());
                        payInfo.put("order_amount", payParams.getPrice());
                        payInfo.put("notify_url", "https://pay.example/API/server/ucgame/notify.php");
                        // attach_info carries the id from the newly created order, while
                        // cp_order_id keeps the caller's own id from payParams.
                        payInfo.put("attach_info", orderData.getCpOrderId());
                        payInfo.put("cp_order_id", payParams.getCpOrderId());
                        // Any exception here is only logged, so the caller gets neither a paid nor
                        // a failed callback for it.
                        try {
                            ucSdk.pay(context, payInfo);
                        } catch (Exception e) {
                            Log.d(TAG, "Exception e: " + e);
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                WelretiaSDK.getInstance().onPayFailed(msg);
            }
        });
    }

    /**
     * Created together with the instance, so it already exists when init registers it. The private
     * handlers are matched to UC events through their Subscribe annotations.
     */
    private SDKEventReceiver eventReceiver = new SDKEventReceiver() {
        @Subscribe(event = 1)
        private void onInitSucc() {
            Log.d(TAG, "SDKEventReceiver -> onInitSucc");

            WelretiaSDK.getInstance().onChannelInitialized();
        }

        @Subscribe(event = 2)
        private void onInitFailed(String msg) {
            Log.d(TAG, "SDKEventReceiver -> onInitFailed");
            WelretiaSDK.getInstance().onChannelInitializeFailed(msg);
        }

        // Login events are left unhandled, because login reports the device id directly.
        @Subscribe(event = 4)
        private void onLoginSucc(String sid) {
        }

        @Subscribe(event = 5)
        private void onLoginFailed(String msg) {
        }

        @Subscribe(event = 15)
        private void onExit(String msg) {
            Log.d(TAG, "SDKEventReceiver -> onExit");
            WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Ends the whole process once the exit is confirmed.
                    System.exit(0);
                }
            });
        }

        @Subscribe(event = 16)
        private void onExitCanceled(String msg) {
        }

        @Subscribe(event = 7)
        private void onPaySucc(Bundle bundle) {
            String callbackInfo = bundle.getString("response"); //ignore callbackInfo
            Log.d(TAG, "callback data: " + callbackInfo);
            // Built from the stored payParams rather than from the response, which is only logged.
            PayResult data = new PayResult(payParams.getProductId(),payParams.getCpOrderId(),payParams.getProductName(),payParams.getExtension());
            // The price string is parsed as a number; for example, "6.00" gives 6.0. A non-numeric
            // price throws NumberFormatException.
            WelretiaSDK.getInstance().onPaid(data,Double.parseDouble(payParams.getPrice()));
            // Writes the result "00" into the same bundle the event delivered.
            bundle.putString("result","00");
        }

        @Subscribe(event = 8)
        private void onPayFail(String msg) {
            Log.d(TAG,"pay exit");
            WelretiaSDK.getInstance().onPayFailed(msg);
        }

    };
}
