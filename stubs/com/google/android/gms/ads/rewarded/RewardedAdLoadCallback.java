/*
 * Stand-in for Mobile Ads' RewardedAdLoadCallback, which no registry reached here serves; only
 * the members that this app calls. See rewarded/RewardedAd.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {

    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
