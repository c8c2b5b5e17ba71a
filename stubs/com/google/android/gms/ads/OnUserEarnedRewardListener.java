/*
 * Stand-in for Mobile Ads' OnUserEarnedRewardListener, which no registry reached here serves;
 * only the members that this app calls. See rewarded/RewardedAd.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
