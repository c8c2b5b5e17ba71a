/*
 * Stand-in for Play Billing's PurchasesResponseListener, which no registry reached here serves;
 * only the members that this app calls. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
