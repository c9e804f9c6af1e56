// Stand-in for the AppLovin MAX ad.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();
}
