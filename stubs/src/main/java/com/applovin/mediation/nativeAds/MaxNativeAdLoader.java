// Stand-in for the AppLovin MAX native ad loader: loads a blank native ad asynchronously; a tap on the rendered view reports a click.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import stubs.ads.AdSim;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final AppLovinSdk sdk;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, AppLovinSdk sdk, Context context) {
        this.adUnitId = adUnitId;
        this.sdk = sdk;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean fill = AdSim.fills(adUnitId, sdk.getSdkKey());
        AdSim.post(() -> {
            MaxNativeAdListener l = listener;
            if (l == null) return;
            if (fill) {
                l.onNativeAdLoaded(null, () -> adUnitId);
            } else {
                l.onNativeAdLoadFailed(adUnitId, new MaxError() {
                    public int getCode() {
                        return 204;
                    }

                    public String getMessage() {
                        return "No fill";
                    }
                });
            }
        });
    }

    /**
     * Unlike the AppLovin SDK, which fills the view with the ad's assets, this stub only hooks a
     * tap on the view to report a click.
     */
    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (ad == null) return false;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onNativeAdClicked(ad);
        });
        return true;
    }

    /**
     * The body is empty here, whereas the SDK frees the ad.
     */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
    }
}
