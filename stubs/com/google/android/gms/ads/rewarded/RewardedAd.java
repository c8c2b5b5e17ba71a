/*
 * Stand-in for Mobile Ads' RewardedAd, which no registry reached here serves; only the members
 * that this app calls. No ad is served here: a load reports a failure, unless a test's own call
 * has supplied an ad for the next load. Showing an ad reports it shown, then the reward, then
 * dismissed. Like the real one, a load answers later, on the main thread.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private static final int ERROR_CODE_NO_FILL = 3;

    private static RewardedAd suppliedAd = null;

    private FullScreenContentCallback fullScreenContentCallback;

    /**
     * For tests: the next load gets an ad.
     */
    public static void supplyAdForTest() {
        suppliedAd = new RewardedAd();
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback loadCallback) {
        // The context, ad unit ID and request are ignored here, whereas Mobile Ads requests an ad
        // for that unit.
        final RewardedAd ad = suppliedAd;
        suppliedAd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ad == null) {
                    loadCallback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No ad to show."));
                } else {
                    loadCallback.onAdLoaded(ad);
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
        }
        // The reward arrives synchronously within show, not as the user watches.
        rewardListener.onUserEarnedReward(new RewardItem() {
        });
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
