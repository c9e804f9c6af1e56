// Stand-in for the Smaato SDK rewarded loader: answers asynchronously with a blank ad; no network.
package com.smaato.sdk.rewarded;

import com.smaato.sdk.core.SmaatoSdk;
import stubs.ads.AdSim;

public final class RewardedInterstitial {
    public static void loadAd(String adSpaceId, EventListener listener) {
        final boolean initialized = SmaatoSdk.getPublisherId() != null;
        final boolean fill = AdSim.fills(adSpaceId);
        AdSim.post(() -> {
            if (!initialized) listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.INVALID_REQUEST, adSpaceId));
            else if (!fill) listener.onAdFailedToLoad(new RewardedRequestError(RewardedError.NO_AD_AVAILABLE, adSpaceId));
            else listener.onAdLoaded(new RewardedInterstitialAd(adSpaceId, listener));
        });
    }
}
