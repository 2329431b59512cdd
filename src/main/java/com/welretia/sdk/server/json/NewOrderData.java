/*
 * Holds the one order id it is built with; WelretiaSDK.newOrder fills it from the server's
 * orderId.
 */
package com.welretia.sdk.server.json;

public class NewOrderData {

    private final String cpOrderId;

    public NewOrderData(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
