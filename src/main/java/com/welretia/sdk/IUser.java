/*
 * Channel user operations; isSupportMethod tells by name which ones a channel serves, as UcUser
 * does for login but not logout.
 */
package com.welretia.sdk;

public interface IUser {

    boolean isSupportMethod(String method);

    void exit();

    void login();

    void loginCustom(String type);

    void logout();

    void switchLogin();

    void submitExtraData(UserExtraData extraData);

    void realNameRegister();

    void queryAntiAddiction();

    boolean showAccountCenter();

    void postGiftCode(String code);
}
