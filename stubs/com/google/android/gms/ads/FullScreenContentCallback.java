/*
 * Stand-in for Mobile Ads' FullScreenContentCallback, which no registry reached here serves; only
 * the members that this app calls. See rewarded/RewardedAd.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
