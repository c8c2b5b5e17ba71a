/*
 * Stand-in for Play Billing's BillingClientStateListener, which no registry reached here serves;
 * only the members that this app calls. See BillingClient.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
