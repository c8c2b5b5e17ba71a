/*
 * Stand-in for Mobile Ads' AdError, which no registry reached here serves; only the members that
 * this app calls. See rewarded/RewardedAd.
 */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
