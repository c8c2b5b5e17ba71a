/*
 * Drives the upgrade screen under Robolectric with the extras that choose its options, and checks
 * which views show and when the pro flag becomes "Y". Billing and the rewarded ad come from static
 * test methods on BillingClient and RewardedAd: an owned list feeds the restore that runs as the
 * activity starts, a set outcome answers the next purchase flow, and a supplied ad lets the video
 * load. Each test reads the flag from the same preferences file that ProPreferences writes.
 */
package com.fenrilor.privateread.prws.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.constants.Constants;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import iap.PurchaseHelper;

@RunWith(RobolectricTestRunner.class)
public class UpgradeActivityTest {

    /**
     * Must match the product id that PurchaseHelper accepts; handlePurchase ignores purchases of
     * any other product.
     */
    private static final String PRO = "prws_pro_174263";

    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE);

    @Before
    public void ownNothing() {
        // The owned list is set through a static method and reset here, so each test starts owning
        // nothing unless it sets its own.
        BillingClient.setOwnedPurchasesForTest(new ArrayList<Purchase>());
    }

    /**
     * Both options are string flags: the tests expect "Y" to show an option, and null or "N" to
     * hide it.
     */
    private static UpgradeActivity start(String showVideoOption, String showBuyNotice) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class)
                .putExtra("EXTRA_SHOW_VIDREWARD_OPTION", showVideoOption)
                .putExtra("EXTRA_SHOW_BUYNOTICE_OPTION", showBuyNotice);
        return Robolectric.buildActivity(UpgradeActivity.class, intent).setup().get();
    }

    private boolean isPro() {
        // An absent key reads as "N", so a fresh preferences file means not pro.
        return "Y".equals(preferences.getString(Constants.SP_ISUSERPRO, "N"));
    }

    private static int visibility(UpgradeActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void opensWithItsTitleAndShowsTheNoticeAndVideoOptionOnlyWhenAsked() {
        UpgradeActivity plain = start(null, "N");
        assertEquals("Upgrade to Pro", ((Toolbar) plain.findViewById(R.id.acupgrade_toolbar)).getTitle().toString());
        assertEquals(View.VISIBLE, visibility(plain, R.id.acupgrade_upgradeButton));
        assertEquals(View.GONE, visibility(plain, R.id.acupgrade_buyingnotice));
        assertEquals(View.GONE, visibility(plain, R.id.acupgrade_help));
        assertEquals(View.GONE, visibility(plain, R.id.acupgrade_watchVideoText));
        assertEquals(View.GONE, visibility(plain, R.id.acupgrade_watchVideoButton));

        // no ad is served here, so the video button keeps its place without showing
        UpgradeActivity asked = start("Y", "Y");
        assertEquals(View.VISIBLE, visibility(asked, R.id.acupgrade_buyingnotice));
        assertEquals(View.VISIBLE, visibility(asked, R.id.acupgrade_help));
        assertEquals(View.VISIBLE, visibility(asked, R.id.acupgrade_watchVideoText));
        assertEquals(View.INVISIBLE, visibility(asked, R.id.acupgrade_watchVideoButton));
        asked.findViewById(R.id.acupgrade_help).performClick();
        // The help link opens through an ACTION_VIEW intent, which Robolectric records instead of
        // starting.
        assertEquals(Intent.ACTION_VIEW, shadowOf(asked).getNextStartedActivity().getAction());
    }

    @Test
    public void unpaidTheUpgradeUnlocksNothing() {
        UpgradeActivity activity = start(null, null);
        // No billing outcome is set, so the purchase flow fails: no pro, the screen stays open,
        // and the error toast text is matched character for character.
        activity.findViewById(R.id.acupgrade_upgradeButton).performClick();

        assertFalse(isPro());
        assertFalse(activity.isFinishing());
        assertEquals("There was an error performing he purchase!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBoughtProUnlocksProAndIsAcknowledged() {
        Purchase bought = new Purchase(PRO, Purchase.PurchaseState.PURCHASED, "token-1");
        // The next purchase flow answers OK with this purchase, which the activity hands to
        // PurchaseHelper: pro is stored, the purchase is acknowledged, and the screen finishes.
        BillingClient.setNextBillingFlowOutcomeForTest(BillingClient.BillingResponseCode.OK, List.of(bought));
        UpgradeActivity activity = start(null, null);
        activity.findViewById(R.id.acupgrade_upgradeButton).performClick();

        assertTrue(isPro());
        assertTrue(bought.isAcknowledged());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOwnedProIsRestoredWhenBillingConnects() {
        Purchase owned = new Purchase(PRO, Purchase.PurchaseState.PURCHASED, "token-2");
        BillingClient.setOwnedPurchasesForTest(List.of(owned));
        // No click: the restore that runs as the activity starts finds the owned purchase and
        // unlocks pro.
        start(null, null);

        assertTrue(isPro());
        assertTrue(owned.isAcknowledged());
    }

    @Test
    public void pendingPurchasesAndOtherProductsUnlockNothing() {
        UpgradeActivity activity = start(null, null);
        BillingClient billingClient = BillingClient.newBuilder(activity).build();
        Purchase pending = new Purchase(PRO, Purchase.PurchaseState.PENDING, "token-3");
        Purchase other = new Purchase("another_product", Purchase.PurchaseState.PURCHASED, "token-4");
        BillingClient.setOwnedPurchasesForTest(List.of(pending, other));

        // Called directly on a separately built client; the pending state and the other product id
        // each make handlePurchase return before storing pro or acknowledging.
        PurchaseHelper.handlePurchase(activity, billingClient, pending);
        PurchaseHelper.handlePurchase(activity, billingClient, other);
        assertFalse(isPro());
        assertFalse(pending.isAcknowledged());
        assertFalse(other.isAcknowledged());
    }

    @Test
    public void aWatchedRewardedVideoUnlocksProOnce() {
        RewardedAd.supplyAdForTest();
        UpgradeActivity activity = start("Y", null);
        // Running the queued main-looper tasks lets the supplied ad finish loading, which turns
        // the button from INVISIBLE to VISIBLE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.acupgrade_watchVideoButton));

        activity.findViewById(R.id.acupgrade_watchVideoButton).performClick();
        // Pro is set by the time the click returns, and both video views are then hidden.
        assertTrue(isPro());
        assertEquals(View.GONE, visibility(activity, R.id.acupgrade_watchVideoButton));
        assertEquals(View.GONE, visibility(activity, R.id.acupgrade_watchVideoText));

        preferences.edit().clear().commit();
        // performClick calls the listener even on a GONE view, so this checks that a second reward
        // is not granted after the flag is cleared.
        activity.findViewById(R.id.acupgrade_watchVideoButton).performClick();
        assertFalse(isPro());
    }
}
