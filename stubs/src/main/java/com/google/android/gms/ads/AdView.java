// Stand-in for the Google Mobile Ads SDK banner view: loads a blank view asynchronously, a tap reports opened/clicked/closed.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import stubs.ads.AdSim;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setOnClickListener(v -> {
            AdListener l = adListener;
            if (l == null) return;
            l.onAdOpened();
            l.onAdClicked();
            AdSim.post(l::onAdClosed);
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * The real SDK lets the ad unit id be set only once per view, but this stub accepts changes.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the real SDK, which throws if the size or ad unit id is unset, this stub loads
     * without either.
     */
    public void loadAd(AdRequest request) {
        final LoadAdError error = LoadAdError.forRequest(adUnitId, request);
        AdSim.post(() -> {
            AdListener l = adListener;
            if (destroyed || l == null) return;
            if (error != null) {
                l.onAdFailedToLoad(error);
                return;
            }
            removeAllViews();
            addView(AdSim.blank(getContext()));
            l.onAdLoaded();
            l.onAdImpression();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
