/*
 * WelretiaSDK forwards its channel's init, login and pay outcomes to the one listener given to
 * init.
 */
package com.welretia.sdk;

/** The game's callbacks. */
public interface IWelretiaSDKListener {

    void onInitSuccess();

    void onInitFailed(String msg);

    void onLogin(UserInfo userInfo);

    void onPaid(PayResult result, double price);

    void onPayFailed(String msg);
}
