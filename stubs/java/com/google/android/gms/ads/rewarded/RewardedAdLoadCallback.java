// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded): rewarded ad load callbacks (pre-20 API).
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdLoadCallback {

    public void onRewardedAdLoaded() {
    }

    public void onRewardedAdFailedToLoad(int errorCode) {
    }
}
