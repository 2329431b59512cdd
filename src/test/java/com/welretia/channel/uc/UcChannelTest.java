/*
 * Checks UcUser and UcSDK through GameListener. Each test starts the SDK with its own settings via
 * start, acts, and compares what reached the game or the logs under the channel's tag. The
 * UCGameSdk paid flag, an installed SecurityManager and a running OrderServer all outlive a test,
 * so tearDown resets all three after each one.
 */
package com.welretia.channel.uc;

import android.app.Activity;
import android.provider.Settings;

import com.welretia.example.GameListener;
import com.welretia.sdk.PayParams;
import com.welretia.sdk.WelretiaSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.List;

import cn.uc.gamesdk.UCGameSdk;
import orderserver.OrderServer;

import static com.welretia.example.GameListener.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class UcChannelTest {

    private static final String TAG = "WelretiaSDKUcSDK";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private GameListener game;
    private OrderServer orderServer;

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        UCGameSdk.defaultSdk().setPaid(false);
        if (orderServer != null) {
            orderServer.stop();
        }
    }

    /** The game starts the SDK with the settings, then the channel. */
    private UcUser start(String... settings) {
        game = new GameListener(activity, settings);
        return new UcUser(activity);
    }

    @Test
    public void initSuccessAndUcFailureReachTheGameAndTheGamesOnDestroyReachesUcSdk() {
        start("Uc_APPID", "1001");
        // The init result is in results as soon as start returns, with no idling.
        assertEquals(List.of("init succeeded"), game.results);
        WelretiaSDK.getInstance().onDestroy();
        assertEquals(1, logged(TAG, "onDestroy"));
        // A fresh GameListener starts with empty results, so only the failure for the missing
        // Uc_APPID shows.
        start();
        assertEquals(List.of("init failed: game id must be above 0"), game.results);
    }

    @Test
    public void loginThroughUcGivesTheDeviceIdElseTheEmptyUser() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        start("Uc_APPID", "1001", "Uc_NT", "true").login();
        // Index 0 holds the init result; with Uc_NT the login carries the device id with an empty
        // name and token.
        assertEquals("login device-1//", game.results.get(1));
        start("Uc_APPID", "1001").login();
        // Without Uc_NT the login comes from the empty user, with placeholder name and token.
        assertEquals("login device-1/emptyUserName/emptyUserToken", game.results.get(1));
    }

    @Test
    public void exitThroughUcEndsTheProcess() {
        UcUser user = start("Uc_APPID", "1001", "Uc_NT", "true");
        // checkPermission allows everything, so only System.exit is stopped, with its status in
        // the message; on JDK 18 and later setSecurityManager also needs
        // java.security.manager=allow.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            user.exit();
            fail("the process did not end");
        } catch (IllegalStateException e) {
            // The exit's SecurityException arrives wrapped in an IllegalStateException, and 0 is
            // the status passed to exit.
            assertEquals("exit 0", e.getCause().getMessage());
        }
    }

    @Test
    public void exitBeforeUcInitIsCaughtAndWithoutUcOnlyLogs() {
        // Without Uc_APPID init fails, so the exit hits AliNotInitException, which is logged.
        start("Uc_NT", "true").exit();
        assertEquals(1, logged(TAG, "AliNotInitException exit"));
        // Without Uc_NT the empty user handles exit and only logs.
        start("Uc_APPID", "1001").exit();
        assertEquals(1, logged("WelretiaUcUser", "EmptyUser exit invoked"));
    }

    @Test
    public void onlyLoginAndExitAreSupported() {
        UcUser user = start("Uc_APPID", "1001");
        assertTrue(user.isSupportMethod("login") && user.isSupportMethod("exit"));
        assertFalse(user.isSupportMethod("logout") || user.isSupportMethod("pay"));
    }

    /** Pays; gives the answer that reaches the game. */
    private String pay(String price) throws Exception {
        // Welretia_ORDER_URL needs a running orderServer, so callers create it first.
        start("Uc_APPID", "1001", "Welretia_ORDER_URL", orderServer.url());
        UcSDK.getInstance().pay(new PayParams("gems_100", "100 Gems", price, "cp-1", "level=3"));
        // Two results are expected: the init line and the pay answer posted back from the order
        // thread.
        game.await(2);
        return game.results.get(1);
    }

    @Test
    public void paidOrderReachesTheGameAndUcGetsTheServersOrderId() throws Exception {
        orderServer = new OrderServer(0);
        // setPaid(true) makes the purchase come back paid, as the expected line shows.
        UCGameSdk.defaultSdk().setPaid(true);
        // The price "6.00" comes back as the double 6.0.
        assertEquals("paid gems_100/cp-1/100 Gems/level=3 6.0", pay("6.00"));
        String order = ShadowLog.getLogsForTag("WelretiaSDK").get(0).msg;
        // The regex keeps only the orderId value of the logged response, so
        // {"state":1,"orderId":"A1"} gives A1, which must appear as attach_info in the channel's
        // log.
        assertEquals(1, logged(TAG, "attach_info=" + order.replaceAll(".*\"orderId\":\"([^\"]*)\".*", "$1")));
    }

    @Test
    public void unpaidRefusedAndUnreachableOrdersFail() throws Exception {
        orderServer = new OrderServer(0);
        // The paid flag is still off here, so the payment fails as unpaid.
        assertEquals("pay failed: unpaid: 100 Gems was not paid", pay("6.00"));
        UCGameSdk.defaultSdk().setPaid(true);
        // The order server refuses a zero price, and its msg reaches the game after the "order
        // refused" prefix.
        assertEquals("pay failed: order refused: price must be a positive number", pay("0"));
        assertEquals(1, logged(TAG, "productName"));
        orderServer.stop();
        // With the server stopped the connection fails, and newOrder passes the exception's
        // toString on.
        assertTrue(pay("6.00").startsWith("pay failed: java.net.ConnectException"));
    }
}
