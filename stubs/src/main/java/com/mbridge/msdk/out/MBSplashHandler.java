// Stand-in for the Mintegral SDK splash (app-open) ad: preloads a blank ad asynchronously, show reports shown and dismiss.
package com.mbridge.msdk.out;

import android.app.Activity;
import stubs.ads.AdSim;

public class MBSplashHandler {
    private final MBridgeIds ids;
    private MBSplashLoadListener loadListener;
    private MBSplashShowListener showListener;
    private boolean ready;
    private boolean destroyed;

    public MBSplashHandler(String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    public void setSplashLoadListener(MBSplashLoadListener listener) {
        loadListener = listener;
    }

    public void setSplashShowListener(MBSplashShowListener listener) {
        showListener = listener;
    }

    public void preLoad() {
        final boolean fill = AdSim.fills(ids.getUnitId());
        AdSim.post(() -> {
            if (destroyed || loadListener == null) return;
            ready = fill;
            if (fill) loadListener.onLoadSuccessed(ids, 1);
            else loadListener.onLoadFailed(ids, "No fill", 1);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        final boolean wasReady = ready;
        ready = false;
        AdSim.post(() -> {
            if (showListener == null) return;
            if (!wasReady) {
                showListener.onShowFailed(ids, "Not ready");
                return;
            }
            // The ad is dismissed right after it is shown with no onAdTick calls, whereas the
            // Mintegral SDK reports the countdown through onAdTick before dismissing.
            showListener.onShowSuccessed(ids);
            showListener.onDismiss(ids, 1);
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        destroyed = true;
        loadListener = null;
        showListener = null;
    }
}
