/*
 * Loads and shows ads through the NGA SDK and reports ad events to WelretiaAnalytics. initSDK
 * reads the ids from SDKParams and starts the SDK. On success it preloads interstitial, rewarded
 * video and banner ads on the main thread, and if a splash id is set it reports splash events
 * recorded in preferences. Each load ends in a listener whose onReadyAd stores a controller. The
 * show methods act only once that controller exists, and closing an ad clears it and loads the
 * next one. oMap is shared state: it first holds the init options, then the channel label sent
 * with every analytics event.
 */
package com.welretia.sdk.channel.uc.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAInsertController;
import cn.sirius.nga.properties.NGAInsertListener;
import cn.sirius.nga.properties.NGAInsertProperties;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IAdsListener;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.channel.splash.Utils;
import com.welretia.sdk.plugin.WelretiaAnalytics;

import java.util.HashMap;
import java.util.Map;

public class AdSDK {

    private static final String TAG = "WelretiaSDKUcAd";

    /**
     * Set by each listener's onReadyAd and cleared on close; null means no ad of that kind is
     * ready to show.
     */
    private NGABannerController mBannerController;
    private NGAInsertController mInsertController;
    private NGAVideoController mVideoController;

    private Activity context;

    // 开屏
    private String splashId;
    // 横幅
    private String bannerAdPosId;
    // 插屏
    private String interstitialAdPosId;
    // 视频
    private String videoAdPosId;
    // APPID
    private String appId;

    /**
     * Overlay view added directly to the activity's window manager as the banner container;
     * loadBanner replaces it every time.
     */
    private RelativeLayout mBannerView;

    /**
     * Replaced in loadAd, so after init it holds only the channel label used as event properties.
     */
    private Map<String,Object> oMap;


    public static AdSDK getInstance() {
        return Holder.instance;
    }

    /**
     * The params must be parsed before initAd, which passes appId and debug to the SDK.
     */
    public void initSDK(Activity activity, SDKParams params) {

        context = activity;
        parseSDKParams(params);
        initAd();

    }

    private void initAd() {
        Log.d(TAG, "initAd");
        Log.d(TAG, "debug is " + debug);
        final NGASDK sdk = NGASDKFactory.getNGASDK();
        // Init options: the ad app id and the debug flag.
        oMap = new HashMap();
        oMap.put("appId", appId);
        oMap.put("debugMode", debug);
        sdk.init(context,oMap, new NGASDK.InitCallback() {

            @Override
            public void success() {

                Log.d(TAG, "initAd -> success");

                // Ad loading, including the window insertion in loadBanner, runs on the main
                // thread.
                WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "initAd -> success -> loadAd");
                        loadAd();
                        // A null or empty splash id skips the splash event reporting.
                        if(splashId!=null && splashId.length() > 0) {
                            // After 3000 ms the stored show and click flags are read. Each one is
                            // reported once and then reset to false, so the same flag is not
                            // reported twice.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.initPreferences(context);

                                    if (Utils.readPreferences("show")) {
                                        WelretiaAnalytics.getInstance().event("开屏-展示", oMap);
                                        Utils.writePreferences("show", false);
                                    }

                                    if (Utils.readPreferences("click")) {
                                        WelretiaAnalytics.getInstance().event("开屏-点击", oMap);
                                        Utils.writePreferences("click", false);
                                    }

                                }
                            }, 3000);
                        }
                    }
                });
            }

            @Override
            public void fail(Throwable throwable) {

                // Init failure is only logged. No ad is then loaded, and every show call finds a
                // null controller and does nothing.
                Log.d(TAG, "initAd -> fail, " + throwable.toString());

            }
        });
    }

    private void parseSDKParams(SDKParams params)
    {
        appId = params.getString("Uc_AD_APPID");
        bannerAdPosId = params.getString("Uc_AD_BANNER");
        interstitialAdPosId = params.getString("Uc_AD_INTERSTITIAL");
        videoAdPosId = params.getString("Uc_AD_VIDEO");
        // True places the banner at the bottom, false at the top.
        bannerAtBottom = params.getBoolean("Uc_AD_BANNER_BOTTOM");
        splashId = params.getString("Uc_AD_SPLASH");
        debug = params.getBoolean("Uc_AD_DEBUG");

        Log.d(TAG, "appId: " + appId);
        Log.d(TAG, "bannerAdPosId: " + bannerAdPosId);
        Log.d(TAG, "interstitialAdPosId: " + interstitialAdPosId);
        Log.d(TAG, "videoAdPosId: " + videoAdPosId);
    }

    public void showBanner() {

        Log.d(TAG, "showBanner, " + bannerAdPosId);
        // Does nothing until onReadyAd has delivered a banner controller.
        if(mBannerController != null) {
            Log.d(TAG, "showBanner----------");
            WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mBannerController.showAd();
                }
            });
        }

    }

    public void showInterstitial() {

        Log.d(TAG, "showInterstitial, " + interstitialAdPosId);

        if(mInsertController != null) {

            Log.d(TAG, "showInterstitial----------");
            WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    mInsertController.showAd();
                }
            });
        }
    }

    /**
     * If no video is ready, the request is remembered through videoWanted and the stored listener,
     * and onReadyAd calls back here. Example: a first call with no controller sets videoWanted to
     * true and returns. When the load finishes, onReadyAd stores the controller and calls
     * showVideo, which now sees it, sets videoWanted to false and shows the ad.
     */
    public void showVideo(IAdsListener listener) {

        Log.d(TAG, "showVideo, " + videoAdPosId);
        this.listener = listener;
        videoWanted = mVideoController == null;
        if(mVideoController != null) {

            // onAdsLoaded is called just before showAd, and only on the path where a controller
            // exists.
            listener.onAdsLoaded();
            Log.d(TAG, "showVideo----------");
            mVideoController.showAd();
        }
    }

    private void loadAd()
    {
        oMap = new HashMap();
        // Channel 19 gets a different label from all other channels in the analytics properties.
        if(WelretiaSDK.getInstance().getCurrChannel() == 19) {
            oMap.put("广告渠道", "Wandoujia");
        }else{
            oMap.put("广告渠道", "UC");
        }

        loadInterstitial();

        loadVideo();

        loadBanner();
    }

    private void loadVideo()
    {
        Log.d(TAG, "loadVideo");

        // Each load creates fresh properties with the same app and slot ids; the result arrives
        // through mVideoListener.
        NGAVideoProperties properties = new NGAVideoProperties(context, appId, videoAdPosId);
        properties.setListener(mVideoListener);
        NGASDKFactory.getNGASDK().loadAd(properties);

    }

    NGAVideoListener mVideoListener = new NGAVideoListener() {

        @Override
        public void onShowAd() {
            Log.d(TAG, "showVideo -> onShowAd");
            WelretiaAnalytics.getInstance().event("激励-展示",oMap);

        }

        @Override
        public void onRequestAd() {
            Log.d(TAG, "showVideo -> onRequestAd");

        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            Log.d(TAG, "showVideo -> onReadyAd");
            mVideoController = (NGAVideoController) t;
            // Shows at once only when a showVideo call arrived before the ad was ready.
            if (videoWanted) {
                showVideo(listener);
            }

        }

        @Override
        public void onErrorAd(int i, String s) {

            // The error message is shown as a toast and a new load starts at once, so repeated
            // errors keep retrying.
            toast(s);
            loadVideo();
            Log.d(TAG, "showVideo -> onErrorAd, " + i + " -message: " + s);

        }

        @Override
        public void onCloseAd() {
            Log.d(TAG, "showVideo -> onCloseAd");

            // A shown video is not reused: a new load starts and the old controller is dropped.
            loadVideo();
            mVideoController = null;
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "showVideo -> onClickAd");
            WelretiaAnalytics.getInstance().event("激励-点击",oMap);

        }

        @Override
        public void onCompletedAd() {
            Log.d(TAG, "showVideo -> onCompletedAd");
            // Reports the completed view to the listener passed to the latest showVideo call.
            listener.onAdsComplete();
            WelretiaAnalytics.getInstance().event("激励-完整播放",oMap);

        }
    };
    private IAdsListener listener;
    private boolean videoWanted;

    private void loadInterstitial()
    {

        NGAInsertProperties properties = new NGAInsertProperties(context, appId, interstitialAdPosId);
        properties.setListener(mInsertListener);
        NGASDKFactory.getNGASDK().loadAd(properties);
    }

    NGAInsertListener mInsertListener = new NGAInsertListener() {

        @Override
        public void onShowAd() {
            Log.d(TAG, "mInsertListener -> onShowAd");
            WelretiaAnalytics.getInstance().event("插屏-展示",oMap);

        }

        @Override
        public void onRequestAd() {
            Log.d(TAG, "mInsertListener -> onRequestAd");

        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            Log.d(TAG, "mInsertListener -> onReadyAd");
            mInsertController = (NGAInsertController) t;
        }

        @Override
        public void onErrorAd(int i, String s) {
            Log.d(TAG, "mInsertListener -> onErrorAd, " + i + " -message: " + s);

        }

        @Override
        public void onCloseAd() {
            Log.d(TAG, "mInsertListener -> onCloseAd");

            // Follows the same reload-and-clear pattern as the video listener.
            loadInterstitial();
            mInsertController = null;
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "mInsertListener -> onClickAd");
            WelretiaAnalytics.getInstance().event("插屏-点击",oMap);

        }
    };

    boolean bannerAtBottom = false;

    private void loadBanner()
    {

        // Removes the previous container from the window before making a new one, so repeated
        // closes do not stack banner windows.
        if(mBannerView!=null && mBannerView.getParent() != null)
        {
            context.getWindowManager().removeView(mBannerView);
        }

        mBannerView = new RelativeLayout(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if(bannerAtBottom) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        }else{
            params.gravity = Gravity.TOP | Gravity.CENTER;
        }
        // FLAG_NOT_FOCUSABLE keeps key input with the activity, because the banner window never
        // takes focus.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Adding the container through the window manager places the banner above the activity's
        // layout without changing that layout.
        context.getWindowManager().addView(mBannerView, params);

        NGABannerProperties properties = new NGABannerProperties(context, appId, bannerAdPosId, mBannerView);
        properties.setListener(mBannerListener);
        NGASDKFactory.getNGASDK().loadAd(properties);

    }

    NGABannerListener mBannerListener = new NGABannerListener() {

        @Override
        public void onShowAd() {
            Log.d(TAG, "showBanner -> onShowAd");
            WelretiaAnalytics.getInstance().event("横幅-展示",oMap);

        }

        @Override
        public void onRequestAd() {
            Log.d(TAG, "showBanner -> onRequestAd");

        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {
            Log.d(TAG, "showBanner -> onReadyAd");
            mBannerController = (NGABannerController) t;

        }

        @Override
        public void onErrorAd(int i, String s) {
            Log.d(TAG, "showBanner -> onErrorAd, " + i + " -message: " + s);

        }

        @Override
        public void onCloseAd() {
            Log.d(TAG, "showBanner -> onCloseAd");

            // The old container is hidden at once; loadBanner then removes it and adds a new one.
            mBannerView.setVisibility(View.GONE);
            loadBanner();
            mBannerController = null;
        }

        @Override
        public void onClickAd() {
            Log.d(TAG, "showBanner -> onClickAd");
            WelretiaAnalytics.getInstance().event("横幅-点击",oMap);

        }
    };

    private static class Holder {
        private static final AdSDK instance = new AdSDK();
    }

    private AdSDK() {
    }

    boolean debug = false;

    /**
     * The Toast is posted to the main thread, so this can be called from the listener callbacks.
     */
    public void toast(final String msg)
    {
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg,Toast.LENGTH_SHORT).show();

            }

        });
    }
}
