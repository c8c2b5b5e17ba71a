/*
 * Stand-in for Play Billing's BillingResult, which no registry reached here serves; only the
 * members that this app calls. See BillingClient.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
