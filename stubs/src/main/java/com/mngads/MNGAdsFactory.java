// Stand-in for the Bluestack (MNG Ads) SDK factory: loads blank banners, interstitials and native objects asynchronously; no network.
package com.mngads;

import android.content.Context;
import android.view.View;
import com.mngads.listener.MNGBannerListener;
import com.mngads.listener.MNGClickListener;
import com.mngads.listener.MNGInterstitialListener;
import com.mngads.listener.MNGNativeListener;
import com.mngads.util.MNGAdSize;
import com.mngads.util.MNGPreference;
import stubs.ads.AdSim;

public class MNGAdsFactory {
    private static String appId;
    private final Context context;
    private String placementId;
    private MNGBannerListener bannerListener;
    private MNGInterstitialListener interstitialListener;
    private MNGNativeListener nativeListener;
    private MNGClickListener clickListener;
    private boolean interstitialReady;
    private static MNGPreference lastPreference;

    public MNGAdsFactory(Context context) {
        this.context = context;
    }

    public static boolean isInitialized() {
        return appId != null;
    }

    /**
     * Only the app id is stored here, whereas the Bluestack SDK starts its own setup with it.
     */
    public static void initialize(Context context, String appId) {
        MNGAdsFactory.appId = appId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerListener(MNGBannerListener listener) {
        bannerListener = listener;
    }

    public void setInterstitialListener(MNGInterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setNativeListener(MNGNativeListener listener) {
        nativeListener = listener;
    }

    public void setClickListener(MNGClickListener listener) {
        clickListener = listener;
    }

    /** The preference of the last request of any factory (targeting and location sent with it). */
    public static MNGPreference lastPreference() {
        return lastPreference;
    }

    public void loadBanner(MNGAdSize size, MNGPreference preference) {
        lastPreference = preference;
        final boolean fill = AdSim.fills(placementId);
        AdSim.post(() -> {
            if (bannerListener == null) return;
            if (fill) {
                View view = AdSim.blank(context);
                view.setOnClickListener(v -> {
                    if (clickListener != null) clickListener.onAdClicked();
                });
                bannerListener.bannerDidLoad(view, size.getHeight());
            } else {
                bannerListener.bannerDidFail(new Exception("No fill"));
            }
        });
    }

    /**
     * The autoDisplay flag is ignored, so a loaded interstitial waits for displayInterstitial; in
     * the Bluestack SDK true shows it as soon as it loads.
     */
    public void loadInterstitial(MNGPreference preference, boolean autoDisplay) {
        lastPreference = preference;
        final boolean fill = AdSim.fills(placementId);
        AdSim.post(() -> {
            if (interstitialListener == null) return;
            interstitialReady = fill;
            if (fill) interstitialListener.interstitialDidLoad();
            else interstitialListener.interstitialDidFail(new Exception("No fill"));
        });
    }

    public boolean isInterstitialReady() {
        return interstitialReady;
    }

    public boolean displayInterstitial() {
        if (!interstitialReady) return false;
        interstitialReady = false;
        AdSim.post(() -> {
            if (interstitialListener == null) return;
            interstitialListener.interstitialDidShown();
            interstitialListener.interstitialDisappear();
        });
        return true;
    }

    public void loadNative(MNGPreference preference) {
        lastPreference = preference;
        final boolean fill = AdSim.fills(placementId);
        AdSim.post(() -> {
            if (nativeListener == null) return;
            if (fill) nativeListener.nativeObjectDidLoad(new MNGNativeObject(placementId, clickListener));
            else nativeListener.nativeObjectDidFail(new Exception("No fill"));
        });
    }

    public void releaseMemory() {
        bannerListener = null;
        interstitialListener = null;
        nativeListener = null;
        clickListener = null;
        interstitialReady = false;
    }
}
