/*
 * Implements the IUser contract for the UC channel by handing login and exit to UcSDK, whose init
 * the constructor posts to the main thread. Both calls branch on UcSDK's Uc_IsNT flag. When the
 * flag is false, login reports the device id with a fixed placeholder name and token, and exit
 * only logs. The remaining IUser methods do nothing.
 */
package com.welretia.channel.uc;

import android.app.Activity;
import android.util.Log;

import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.IUser;
import com.welretia.sdk.UserExtraData;
import com.welretia.sdk.UserInfo;
import com.welretia.sdk.utils.GUtils;

public class UcUser implements IUser {

    /**
     * Only these two names make isSupportMethod return true.
     */
    private static final String[] supportedMethods = new String[]{"login", "exit",};
    private final Activity activity;
    private UcSDK ucSDK = UcSDK.getInstance();

    public UcUser(final Activity context) {
        activity = context;
        // Init is posted rather than run inline. Uc_IsNT can therefore still be false if login or
        // exit is called before the runnable executes.
        WelretiaSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ucSDK.initSDK(context, WelretiaSDK.getInstance().getSDKParams());
            }
        });
    }

    @Override
    public boolean isSupportMethod(String method) {
        // Linear scan with exact, case-sensitive matching; a null method returns false.
        for (String s : supportedMethods) {
            if (s.equals(method)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void exit() {
        if(UcSDK.getInstance().Uc_IsNT) {
            ucSDK.exit();
        }else{
            Log.d("WelretiaUcUser", "EmptyUser exit invoked");
        }
    }

    @Override
    public void login() {
        if(UcSDK.getInstance().Uc_IsNT) {
            ucSDK.login();
        }else{
            Log.d("WelretiaUcUser", "EmptyUser login invoked");
            Log.d("WelretiaUcUser", "deviceId: " + GUtils.getDeviceID(activity));
            WelretiaSDK.getInstance().onChannelLogin(new UserInfo(GUtils.getDeviceID(activity), "emptyUserName", "emptyUserToken"));
        }
    }

    @Override
    public void loginCustom(String type) {

    }

    @Override
    public void logout() {
        // 注销
    }

    @Override
    public void switchLogin() {
        // 切换账号
    }

    @Override
    public void submitExtraData(final UserExtraData extraData) {
        // 上报游戏信息到渠道,非必接
    }

    @Override
    public void realNameRegister() {
        // 实名注册,非必接
    }

    @Override
    public void queryAntiAddiction() {

    }


    @Override
    public boolean showAccountCenter() {
        // No account center is offered, so this always returns false.
        return false;
    }

    @Override
    public void postGiftCode(String code)
    {}
}
