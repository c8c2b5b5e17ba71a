/*
 * Stand-in for Play Billing's ProductDetailsResponseListener, which no registry reached here
 * serves; only the members that this app calls. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
