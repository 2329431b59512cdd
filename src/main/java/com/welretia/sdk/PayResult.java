/*
 * Immutable record of a finished purchase, handed to onPaid with the price passed beside it. The
 * constructor takes cpOrderId second, unlike PayParams, so the arguments are easy to swap.
 */
package com.welretia.sdk;

public class PayResult {

    private final String productId;
    private final String cpOrderId;
    private final String productName;
    private final String extension;

    public PayResult(String productId, String cpOrderId, String productName, String extension) {
        this.productId = productId;
        this.cpOrderId = cpOrderId;
        this.productName = productName;
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getExtension() {
        return extension;
    }
}
