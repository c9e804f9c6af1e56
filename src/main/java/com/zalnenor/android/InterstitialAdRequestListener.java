package com.zalnenor.android;

/** Receives the outcome of an interstitial ad request. */
public interface InterstitialAdRequestListener extends StandaloneAdRequestListener {
    /**
     * Not called if the request was canceled before the ad loaded.
     */
    void onAdLoaded(InterstitialAdPresenter presenter);
}
