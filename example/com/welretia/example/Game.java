/*
 * Runs the whole example as one Robolectric test. It loads the settings file, points
 * Welretia_ORDER_URL at a local OrderServer, gives the device an ANDROID_ID and starts the SDK
 * through GameListener. It then logs in and pays through the channel, waits for the pay answer and
 * stops the server before the ads. The ads are initialized, given 1 s of main-looper time to load,
 * shown, and given 3 s more so the video can play through before the SDK and the user are closed.
 */
package com.welretia.example;

import android.app.Activity;
import android.provider.Settings;

import com.welretia.channel.uc.UcSDK;
import com.welretia.channel.uc.UcUser;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.uc.ad.AdSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.FileReader;
import java.time.Duration;
import java.util.Properties;
import java.util.stream.Stream;

import orderserver.OrderServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** The game: logs in, pays, shows the ads and exits, printing what reaches it. */
@RunWith(RobolectricTestRunner.class)
public class Game {

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        Properties settings = new Properties();
        // The path comes from the game.properties system property, else the relative default, so
        // the test must run from a folder where that path resolves.
        settings.load(new FileReader(System.getProperty("game.properties", "example/game.properties")));
        OrderServer orderServer = new OrderServer(0);
        settings.setProperty("Welretia_ORDER_URL", orderServer.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "example-device");
        GameListener game = new GameListener(activity, settings.stringPropertyNames().stream()
                .flatMap(key -> Stream.of(key, settings.getProperty(key))).toArray(String[]::new));

        UcUser user = new UcUser(activity);
        user.login();
        UcSDK.getInstance().pay(new PayParams("gems_100", "100 Gems", "6.00", "cp-0001", "level=3"));
        // Waits for one result beyond those already in: the pay answer, which is posted back from
        // the order thread.
        game.await(game.results.size() + 1);
        orderServer.stop();

        AdSDK.getInstance().initSDK(activity, game.params);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        AdSDK.getInstance().showBanner();
        AdSDK.getInstance().showInterstitial();
        AdSDK.getInstance().showVideo(game);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        WelretiaSDK.getInstance().onDestroy();
        user.exit();
    }
}
