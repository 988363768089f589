// Stand-in for AppLovin MAX (com.applovin.mediation): a loaded MAX ad.
package com.applovin.mediation;

public interface MaxAd {
}
