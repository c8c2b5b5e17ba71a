/*
 * Stand-in for Mobile Ads' RewardItem, which no registry reached here serves; only the members
 * that this app calls. See rewarded/RewardedAd.
 */
package com.google.android.gms.ads.rewarded;

/**
 * The app reads nothing of the reward, only that it was earned.
 */
public interface RewardItem {
}
