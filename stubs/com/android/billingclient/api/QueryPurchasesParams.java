/*
 * Stand-in for Play Billing's QueryPurchasesParams, which no registry reached here serves; only
 * the members that this app calls. See BillingClient.
 */
package com.android.billingclient.api;

/**
 * The stand-in sells in-app products alone, so the product type selects nothing.
 */
public class QueryPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
