// Stand-in for AppLovin MAX (com.applovin.mediation): banner callbacks, with the old int-error methods.
package com.applovin.mediation;

public interface MaxAdViewAdListener {

    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, int errorCode);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdDisplayFailed(MaxAd ad, int errorCode);

    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
