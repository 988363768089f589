// Stand-in for AppLovin SDK (com.applovin.sdk): a loaded ad.
package com.applovin.sdk;

public interface AppLovinAd {
}
