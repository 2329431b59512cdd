// Stand-in for the UC game SDK, a sign-in and billing service that can't be had here: init needs a game id
// above 0, exit a successful init; pay answers unpaid unless a test's own setPaid(true) says otherwise.
package cn.uc.gamesdk;

import android.app.Activity;
import android.os.Bundle;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;

public class UCGameSdk {

    private static final UCGameSdk instance = new UCGameSdk();

    private SDKEventReceiver receiver;
    private boolean initialized;
    private boolean paid;

    public static UCGameSdk defaultSdk() {
        return instance;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        this.receiver = receiver;
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        // Only the game id is checked; the activity and other params go unused.
        initialized = ((ParamInfo) params.get("gameParams")).getGameId() > 0;
        if (initialized) {
            send(1);
        } else {
            send(2, "game id must be above 0");
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        if (!initialized) {
            throw new AliNotInitException();
        }
        // The exit event is sent at once; activity and params are ignored.
        send(15, "exit confirmed");
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, SDKParams payInfo) {
        if (paid) {
            Bundle bundle = new Bundle();
            bundle.putString("response", payInfo.toString());
            send(7, bundle);
        } else {
            send(8, "unpaid: " + payInfo.get("product_name") + " was not paid");
        }
    }

    private void send(int event, Object... args) {
        // Only methods declared on the receiver's own class are searched, not inherited ones.
        for (Method method : receiver.getClass().getDeclaredMethods()) {
            Subscribe subscribe = method.getAnnotation(Subscribe.class);
            if (subscribe != null && subscribe.event() == event) {
                method.setAccessible(true);
                try {
                    method.invoke(receiver, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
