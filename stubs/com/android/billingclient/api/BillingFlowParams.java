/*
 * Stand-in for Play Billing's BillingFlowParams, which no registry reached here serves; only the
 * members that this app calls. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.List;

/**
 * The stand-in's flow buys what a test sets, so it keeps nothing of what the app asks for.
 */
public class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }

    public static class ProductDetailsParams {

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            public Builder setProductDetails(ProductDetails productDetails) {
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams();
            }
        }
    }
}
