// Stand-in for SafeDK instrumentation (com.safedk.android.internal.special): passes the show call through to the ad.
package com.safedk.android.internal.special;

import android.app.Activity;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public class SpecialsBridge {

    private SpecialsBridge() {
    }

    public static void rewardedAdShow(RewardedAd ad, Activity activity, RewardedAdCallback callback) {
        ad.show(activity, callback);
    }
}
