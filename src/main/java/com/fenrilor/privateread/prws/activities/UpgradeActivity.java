/*
 * Upgrade screen that unlocks a pro tier in one of two ways: a one-time in-app purchase through
 * Play Billing, or, when the launching intent asks for it, a rewarded video whose reward stores a
 * pro-unlocked flag in shared preferences. onCreate starts the billing connection, wires the
 * buttons and reads two intent extras that decide which optional sections appear and whether an ad
 * is loaded. Tapping upgrade queries the product details asynchronously and launches the purchase
 * flow from that callback. Results arrive at the listener given to the client when it is built,
 * which hands each purchase to PurchaseHelper and closes the screen. The billing connection lives
 * from onCreate until onDestroy.
 */
package com.fenrilor.privateread.prws.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.fenrilor.privateread.prws.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.common.collect.ImmutableList;

import iap.PurchaseHelper;

import java.util.List;

import prefs.ProPreferences;

public class UpgradeActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private RewardedAd rewardedAd;
    /**
     * One id serves two purposes: it builds the product query and it selects the matching entry
     * from the response, so both uses always agree.
     */
    private final String proSkuId = "prws_pro_174263";

    private Button watchVideoButton = null;
    private TextView watchVideoText = null;
    private Button helpButton = null;
    private TextView buyingNoticeText = null;

    private BillingClient billingClient = null;
    /**
     * Filled only inside the product-details callback, just before the purchase flow is launched
     * for it.
     */
    private ProductDetails proVersionSkuDetails = null;

    /**
     * Anonymous listeners need the activity, and inside them this refers to the listener itself,
     * so they use this field.
     */
    private Activity activity = this;

    /**
     * Does nothing if no ad has loaded or the loaded one has already been rewarded. The reward
     * callback clears rewardedAd so the same ad cannot be shown again, then stores the pro flag
     * and hides the video section.
     */
    private void showRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    rewardedAd = null;
                    saveProUnlocked();
                    setWatchVideoVisible(false);
                }
            });
        }
    }

    private void launchProPurchase() {

        Log.d("PWRS_IAP_UPACT", "Doing init IAP ");
        //Query available products
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder().setProductId(
                        proSkuId
                ).setProductType(BillingClient.ProductType.INAPP ).build()
        );

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();


        // Runs later on the billing library's callback. A null or empty list, or a list with no
        // entry for proSkuId, launches nothing and shows no message.
        ProductDetailsResponseListener productDetailsListener  = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                             List<ProductDetails> productDetailsList) {
                Log.d("PWRS_IAP_UPACT", "Got detail of product details available");
                // process returned productDetailsList
                if (productDetailsList != null && !productDetailsList.isEmpty()) {
                    for (int i = 0; i < productDetailsList.size(); i++) {
                        // Matching on the id means any other products in the response are ignored.
                        if (proSkuId.equals(productDetailsList.get(i).getProductId())) {
                            proVersionSkuDetails = productDetailsList.get(i);
                            Log.d("PWRS_IAP_UPACT", "proVersionSkuDetails = " + proVersionSkuDetails.getName() + proVersionSkuDetails.getProductId());
                            ImmutableList<BillingFlowParams.ProductDetailsParams> productList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(proVersionSkuDetails)
                                                    .build()
                                    );

                            BillingFlowParams billingFlowParams =
                                    BillingFlowParams.
                                            newBuilder()
                                            .setProductDetailsParamsList(productList)
                                            .build();

                            // activity is passed because the flow must start from an Activity; the
                            // outcome comes back to the PurchasesUpdatedListener set in
                            // initBillingClient, not to this callback.
                            billingClient.launchBillingFlow(activity, billingFlowParams);
                            Log.d("PWRS_IAP_UPACT", "Purchase Flow is launched ");

                        }
                    }
                }
            }
        };

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, productDetailsListener);
    }

    private void initBillingClient() {
        Log.d("PWRS_IAP_UPACT", "Hello init IAP");

        PurchasesUpdatedListener purchaseUpdateListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, List<Purchase> purchases) {
                Log.d("PWRS_IAP_UPACT", "Purchase Updated Listener");
                // Success needs both an OK code and a non-null list. The toast and finish run
                // inside the loop, once for each purchase.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        PurchaseHelper.handlePurchase(activity, billingClient, purchase);
                        Toast.makeText(getApplicationContext(), "Purchase Succeeded!", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    // Handle an error caused by a user cancelling the purchase flow.
                } else {
                    // Any other code, and also OK with a null list, lands here; a long toast is
                    // shown and the screen stays open.
                    Toast.makeText(getApplicationContext(), "There was an error performing he purchase!", Toast.LENGTH_LONG).show();
                }
            }
        };



        // The listener attached here receives the outcome of every purchase flow launched through
        // this client.
        billingClient = BillingClient.newBuilder(this)
                .setListener(purchaseUpdateListener)
                .enablePendingPurchases()
                .build();
        Log.d("PWRS_IAP_UPACT", "Hello init IAP - build OK");
        BillingClientStateListener connectionListener = new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d("PWRS_IAP_UPACT", "connect finished listener");
                // Only a successful setup passes the connected client to
                // PurchaseHelper.queryPurchases; any other code does nothing.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    PurchaseHelper.queryPurchases(activity, billingClient);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // A dropped connection is only logged; the client is not reconnected here.
                Log.d("PWRS_IAP_UPACT", "IAP CLIENT disconnected");
            }
        };
        billingClient.startConnection(connectionListener);
        Log.d("PWRS_IAP_UPACT", "Hello init IAP - start connection");

    }

    private void loadRewardedAd() {
        // Loading is asynchronous; until onAdLoaded runs, rewardedAd stays null and showRewardedAd
        // does nothing.
        RewardedAd.load(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                        // This is the only place the button becomes VISIBLE.
                        // setWatchVideoVisible(true) leaves it INVISIBLE so it holds its place in
                        // the layout until an ad is actually ready.
                        watchVideoButton.setVisibility(View.VISIBLE);
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Hides the option as soon as the ad covers the screen, so it
                                // cannot be tapped again while the ad plays.
                                setWatchVideoVisible(false);
                            }
                            @Override
                            public void onAdDismissedFullScreenContent() {
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                            }
                        });
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // After a failed load the button stays INVISIBLE while the explanatory
                        // text remains shown.
                        rewardedAd = null;
                    }
                });
    }

    /**
     * The flag is written to this named private preferences file, so any code that reads it has to
     * open the same file name.
     */
    private void saveProUnlocked() {
        final Context ctx = getApplicationContext();
        final SharedPreferences sharedPref = getSharedPreferences(
                "com.fenrilor.privateread.prws.sharedpref", Context.MODE_PRIVATE);
        ProPreferences.setProUnlocked(sharedPref);
    }

    /**
     * GONE, unlike INVISIBLE, removes the views from layout so the space they took closes up.
     */
    private void setBuyNoticeVisible(final boolean visible) {
        if (visible) {
            if (helpButton != null) { helpButton.setVisibility(View.VISIBLE); }
            if (buyingNoticeText != null) { buyingNoticeText.setVisibility(View.VISIBLE); }
        }
        else {
            if (helpButton != null) { helpButton.setVisibility(View.GONE); }
            if (buyingNoticeText != null) { buyingNoticeText.setVisibility(View.GONE); }
        }
    }

    /**
     * true shows the text but keeps the button INVISIBLE; false removes both views from layout.
     */
    private void setWatchVideoVisible(final boolean visible) {
        if (visible) {
            // The button itself is shown once the rewarded ad has loaded.
            if (watchVideoButton != null) { watchVideoButton.setVisibility(View.INVISIBLE); }
            if (watchVideoText != null) { watchVideoText.setVisibility(View.VISIBLE); }
        }
        else {
            if (watchVideoButton != null) { watchVideoButton.setVisibility(View.GONE); }
            if (watchVideoText != null) { watchVideoText.setVisibility(View.GONE); }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);

        // Started before the views are wired, so billingClient is already set by the time the
        // upgrade button can be clicked.
        initBillingClient();

        watchVideoButton = findViewById(R.id.acupgrade_watchVideoButton);
        watchVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRewardedAd();
            }
        });
        watchVideoText = findViewById(R.id.acupgrade_watchVideoText);
        helpButton = findViewById(R.id.acupgrade_help);
        buyingNoticeText = findViewById(R.id.acupgrade_buyingnotice);

        boolean showBuyNotice = false;
        boolean showWatchVideo = false;
        // Each option turns on only when its extra is exactly the string Y. A missing bundle, a
        // missing key or any other value leaves it off, because equals is called on the constant.
        Bundle b = getIntent().getExtras();
        if (b != null && "Y".equals(b.get("EXTRA_SHOW_VIDREWARD_OPTION"))) {
            showWatchVideo = true;
            // An ad is requested only when the video option is asked for.
            loadRewardedAd();
        }
        if (b != null && "Y".equals(b.get("EXTRA_SHOW_BUYNOTICE_OPTION"))) {
            showBuyNotice = true;
        }

        // Both flags are applied after every extra has been read, so each section is shown or
        // hidden exactly once.
        setBuyNoticeVisible(showBuyNotice);
        setWatchVideoVisible(showWatchVideo);

        Button upgradeButton = findViewById(R.id.acupgrade_upgradeButton);
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchProPurchase();
            }
        });

        // ActivityNotFoundException means no installed app can handle the view intent; every other
        // exception gets the same message, so the tap never crashes the screen.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example/prws/faq"));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.error_no_browser, Toast.LENGTH_LONG).show();
                }
                catch (Exception e){
                    Toast.makeText(getApplicationContext(), R.string.error_no_browser, Toast.LENGTH_LONG).show();
                }
            }
        });

        toolbar = findViewById(R.id.acupgrade_toolbar);
        this.setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed, so the chained calls do not get
        // null.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        this.getSupportActionBar().setTitle(R.string.upgrade_to_pro);

        // The toolbar's up arrow behaves exactly like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) {onBackPressed();}});
    }

    @Override
    public void onDestroy() {
        Log.d("PWRS_IAP_UPACT", "Billing Client End Connection");
        // billingClient is assigned early in onCreate, so it is null only if the activity is
        // destroyed before that point.
        if (billingClient != null) {
            billingClient.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Pause and resume only delegate to the superclass. The billing connection is not touched
     * here; it stays open from onCreate until onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
