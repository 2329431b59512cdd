/*
 * Answer to WelretiaSDK.newOrder, called once on the main thread.
 */
package com.welretia.sdk;

import com.welretia.sdk.server.json.NewOrderData;

public interface INewOrderListener {

    void onSuccess(NewOrderData orderData);

    void onFailure(String msg);
}
