// Stand-in for the Bluestack (MNG Ads) interstitial listener.
package com.mngads.listener;

public interface MNGInterstitialListener {
    void interstitialDidLoad();

    void interstitialDidFail(Exception e);

    void interstitialDisappear();

    void interstitialDidShown();
}
