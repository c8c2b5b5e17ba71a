/*
 * Stand-in for Play Billing's AcknowledgePurchaseResponseListener, which no registry reached here
 * serves; only the members that this app calls. See BillingClient.
 */
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
