/*
 * Drives AdSDK against NGAdPlaceholder ads, which answer a load after 500 ms, so each test idles
 * the main looper instead of waiting. initAds sets the app and three ad position ids, adds the
 * test's own settings, and gives loading 1 s. Tests then show ads, tap or close them through tap,
 * and count log lines under the ad tag and the analytics tag.
 */
package com.welretia.sdk.channel.uc.ad;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.welretia.example.GameListener;
import com.welretia.sdk.channel.splash.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.stream.Stream;

import static android.os.Looper.getMainLooper;
import static com.welretia.example.GameListener.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdSDKTest {

    private static final String TAG = "WelretiaSDKUcAd";
    private static final String ANALYTICS = "WelretiaAnalytics";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void setUp() throws Exception {
        // AdSDK outlives a test; its banner overlay doesn't.
        Field bannerView = AdSDK.class.getDeclaredField("mBannerView");
        // If mBannerView is renamed, the lookup above throws NoSuchFieldException and every test
        // fails in setUp.
        bannerView.setAccessible(true);
        bannerView.set(AdSDK.getInstance(), null);
    }

    /** AdSDK.initSDK with an app, its three ads and the settings, then 1 s to load. */
    private GameListener initAds(String... settings) {
        // The test's settings come after the defaults, and a later pair wins in GameListener's
        // map, so initAds("Uc_AD_VIDEO", "") replaces "v" with an empty id.
        GameListener game = new GameListener(activity, Stream.concat(Stream.of("Uc_AD_APPID", "app", "Uc_AD_BANNER", "b",
                "Uc_AD_INTERSTITIAL", "i", "Uc_AD_VIDEO", "v"), Stream.of(settings)).toArray(String[]::new));
        AdSDK.getInstance().initSDK(activity, game.params);
        // 1 s covers the 500 ms load delay of NGAdPlaceholder.
        idle(1);
        return game;
    }

    private static void idle(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The banner's overlay, last added to the window manager. */
    private View overlay() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        // This throws IndexOutOfBoundsException when nothing has been added to the window manager.
        return views.get(views.size() - 1);
    }

    /** Taps the shown ad's "Ad" (0) or Close (1). */
    private static void tap(View container, int child) {
        ((ViewGroup) ((ViewGroup) container).getChildAt(0)).getChildAt(child).performClick();
    }

    @Test
    public void initLoadsTheThreeAdsAndReportsSplashMarksThreeSecondsLater() {
        // Utils needs its preferences before the flags can be written.
        Utils.initPreferences(activity);
        Utils.writePreferences("show", true);
        Utils.writePreferences("click", true);
        // Both flags are set before init; the test expects them to be reported and then cleared.
        initAds("Uc_AD_SPLASH", "s");
        assertEquals(1, logged(TAG, "mInsertListener -> onReadyAd"));
        assertEquals(1, logged(TAG, "showVideo -> onReadyAd"));
        assertEquals(1, logged(TAG, "showBanner -> onReadyAd"));
        // Nothing for the splash is logged within the first second.
        assertEquals(0, logged(ANALYTICS, "开屏"));
        // Two more seconds make three after init, when both splash events are expected and both
        // flags read false again.
        idle(2);
        assertEquals(1, logged(ANALYTICS, "开屏-展示 {广告渠道=UC}"));
        assertEquals(1, logged(ANALYTICS, "开屏-点击 {广告渠道=UC}"));
        assertFalse(Utils.readPreferences("show") || Utils.readPreferences("click"));
    }

    @Test
    public void bannerShowsAtTheTopOrBottomReportsWithTheChannelAndReloadsOnClose() {
        initAds();
        AdSDK.getInstance().showBanner();
        View overlay = overlay();
        // Without Uc_AD_BANNER_BOTTOM the overlay sits at the top centre.
        assertEquals(Gravity.TOP | Gravity.CENTER, ((WindowManager.LayoutParams) overlay.getLayoutParams()).gravity);
        // Tapping "Ad" and then Close gives a click and a close. The close starts a new load,
        // which the idle lets answer, hence two ready lines.
        tap(overlay, 0);
        tap(overlay, 1);
        idle(1);
        assertEquals(1, logged(ANALYTICS, "横幅-展示 {广告渠道=UC}"));
        assertEquals(1, logged(ANALYTICS, "横幅-点击 {广告渠道=UC}"));
        assertEquals(2, logged(TAG, "showBanner -> onReadyAd"));

        // A second init with channel 19 moves the banner to the bottom and changes the channel
        // name in the analytics values.
        initAds("Uc_AD_BANNER_BOTTOM", "true", "Welretia_CHANNEL", "19");
        AdSDK.getInstance().showBanner();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((WindowManager.LayoutParams) overlay().getLayoutParams()).gravity);
        assertEquals(1, logged(ANALYTICS, "横幅-展示 {广告渠道=Wandoujia}"));
    }

    @Test
    public void interstitialShowsReportsAndReloadsOnClose() {
        initAds();
        AdSDK.getInstance().showInterstitial();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's content frame holds the ad layout as child 0, and that layout's child 0 is
        // the "Ad" text.
        tap(dialog.findViewById(android.R.id.content), 0);
        // Dismissing fires NGAdPlaceholder's onDismissListener, which reports the close and so
        // starts the reload counted below.
        dialog.dismiss();
        idle(1);
        assertEquals(1, logged(ANALYTICS, "插屏-展示 {广告渠道=UC}"));
        assertEquals(1, logged(ANALYTICS, "插屏-点击 {广告渠道=UC}"));
        assertEquals(2, logged(TAG, "mInsertListener -> onReadyAd"));
    }

    @Test
    public void videoIsLoadedCompletedAndLoadedAgainAfterClose() {
        GameListener game = initAds();
        AdSDK.getInstance().showVideo(game);
        // 3 s is past the 2 s play time, so the video is reported complete while the dialog still
        // shows.
        idle(3);
        ShadowDialog.getLatestDialog().dismiss();
        // idle(0) runs only what is already due, here the close handling that starts the reload.
        idle(0);
        AdSDK.getInstance().showVideo(game); // not loaded again yet: shown once it is
        idle(1);
        // The reload answers within the last second, giving the second "video loaded"; the second
        // showing has not lasted 2 s, so there is no second completion.
        assertEquals(List.of("video loaded", "video complete", "video loaded"), game.results);
        assertEquals(1, logged(ANALYTICS, "激励-完整播放 {广告渠道=UC}"));
    }

    @Test
    public void videoLoadErrorShowsItsMessageInAToast() {
        initAds("Uc_AD_VIDEO", "");
        // The empty id makes NGAdPlaceholder fail the load with 404 and this message, which the
        // test expects in a toast.
        assertEquals("no ad for an empty position id", ShadowToast.getTextOfLatestToast());
    }
}
