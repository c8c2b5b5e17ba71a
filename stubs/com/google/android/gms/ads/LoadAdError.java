/*
 * Stand-in for Mobile Ads' LoadAdError, which no registry reached here serves; only the members
 * that this app calls. See rewarded/RewardedAd.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
