// Stand-in for the Mobile Ads SDK (play-services-ads 19.x API): the outcome of a rewarded ad load.
package com.google.android.gms.ads.rewarded;

public class RewardedAdLoadCallback {
    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
