/*
 * Stand-in for Play Billing's PurchasesUpdatedListener, which no registry reached here serves;
 * only the members that this app calls. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
