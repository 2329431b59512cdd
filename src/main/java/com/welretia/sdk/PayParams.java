/*
 * Carries one purchase as the game describes it, fixed at construction. newOrder sends each field
 * as given, so the price stays the string the game wrote, such as "6.00". Nothing here checks it:
 * a price of "0" is refused by the order server.
 */
package com.welretia.sdk;

public class PayParams {

    private final String productId;
    private final String productName;
    private final String price;
    private final String cpOrderId;
    private final String extension;

    public PayParams(String productId, String productName, String price, String cpOrderId, String extension) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.cpOrderId = cpOrderId;
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getExtension() {
        return extension;
    }
}
