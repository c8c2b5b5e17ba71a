/*
 * Stand-in for Play Billing's ProductDetails, which no registry reached here serves; only the
 * members that this app calls. See BillingClient.
 */
package com.android.billingclient.api;

/**
 * Play's product name is not known here: the name is the product id.
 */
public class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return productId;
    }
}
