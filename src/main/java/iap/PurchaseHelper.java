package iap;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.fenrilor.privateread.prws.constants.Constants;

import java.util.List;

import prefs.ProPreferences;

/**
 * Turns purchases of the pro product into the pro flag, for new purchases and for the ones that
 * billing restores.
 */
public class PurchaseHelper {

    /**
     * The pro product, the one that UpgradeActivity sells.
     */
    private static final String PRO_PRODUCT_ID = "prws_pro_174263";

    /**
     * A bought (not pending) pro purchase unlocks pro and is acknowledged if it is not yet;
     * Play refunds purchases left unacknowledged.
     */
    public static void handlePurchase(Activity activity, BillingClient billingClient, Purchase purchase) {
        // A pending purchase stays locked until it becomes PURCHASED, and a purchase of any other
        // product is ignored.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED
                || !purchase.getProducts().contains(PRO_PRODUCT_ID)) {
            return;
        }

        // Pro is stored before the acknowledgement, so it stays on if that fails; a later
        // queryPurchases acknowledges it again.
        ProPreferences.setProUnlocked(activity.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE));

        if (!purchase.isAcknowledged()) {
            AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.getPurchaseToken())
                    .build();
            // Asynchronous; the result is only logged.
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.d("PWRS_IAP_HELPER", "Acknowledged, code " + billingResult.getResponseCode());
                }
            });
        }
    }

    /**
     * Hands each owned in-app purchase to handlePurchase, so pro comes back on a new install.
     */
    public static void queryPurchases(final Activity activity, final BillingClient billingClient) {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(params, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // On a billing error nothing changes, so this never takes pro away.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                // handlePurchase itself skips pending purchases and other products.
                for (Purchase purchase : purchases) {
                    handlePurchase(activity, billingClient, purchase);
                }
            }
        });
    }
}
