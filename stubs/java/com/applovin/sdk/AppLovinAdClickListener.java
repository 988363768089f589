// Stand-in for AppLovin SDK (com.applovin.sdk): ad click callback.
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
