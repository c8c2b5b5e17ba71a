/*
 * Stand-in for Play Billing's BillingClient, which no registry reached here serves; only the
 * members that this app calls. It answers as an account that has paid for nothing: it connects,
 * owns nothing, gives details for the products asked, and ends each billing flow with
 * BILLING_UNAVAILABLE. Only a test's own call sets owned purchases or a flow's outcome.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    private static List<Purchase> ownedPurchases = new ArrayList<>();
    private static int nextFlowResponseCode = BillingResponseCode.BILLING_UNAVAILABLE;
    private static List<Purchase> nextFlowPurchases = null;

    private final PurchasesUpdatedListener purchasesUpdatedListener;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    /**
     * For tests: the purchases that the account owns from now on.
     */
    public static void setOwnedPurchasesForTest(List<Purchase> purchases) {
        ownedPurchases = new ArrayList<>(purchases);
    }

    /**
     * For tests: how the next billing flow ends; the one after it is unavailable again.
     */
    public static void setNextBillingFlowOutcomeForTest(int responseCode, List<Purchase> purchases) {
        nextFlowResponseCode = responseCode;
        nextFlowPurchases = purchases;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> productDetailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            productDetailsList.add(new ProductDetails(product.getProductId()));
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), productDetailsList);
    }

    /**
     * Ends the flow at once through the PurchasesUpdatedListener; what it buys is owned from then on.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(nextFlowResponseCode);
        List<Purchase> purchases = nextFlowPurchases;
        nextFlowResponseCode = BillingResponseCode.BILLING_UNAVAILABLE;
        nextFlowPurchases = null;

        if (result.getResponseCode() == BillingResponseCode.OK && purchases != null) {
            ownedPurchases.addAll(purchases);
        }
        purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
        return result;
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(ownedPurchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : ownedPurchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.setAcknowledged();
                listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
                return;
            }
        }
        listener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.ITEM_NOT_OWNED));
    }
}
