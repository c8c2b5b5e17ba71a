/*
 * Stand-in for Mobile Ads' AdRequest, which no registry reached here serves; only the members
 * that this app calls. See rewarded/RewardedAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
