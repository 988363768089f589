// Stand-in for AppLovin SDK (com.applovin.sdk): ad load callbacks.
package com.applovin.sdk;

public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
