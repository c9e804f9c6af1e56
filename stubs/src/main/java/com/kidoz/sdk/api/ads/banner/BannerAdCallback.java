// Stand-in for the Kidoz SDK banner callback.
package com.kidoz.sdk.api.ads.banner;

import com.kidoz.sdk.api.general.KidozError;

public interface BannerAdCallback {
    void onAdShown();

    void onAdImpression();

    void onAdLoaded();

    void onAdFailedToLoad(KidozError error);

    void onAdFailedToShow(KidozError error);

    void onAdClosed();
}
