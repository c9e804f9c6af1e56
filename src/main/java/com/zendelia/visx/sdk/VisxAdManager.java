package com.zendelia.visx.sdk;

import android.content.Context;
import android.view.View;

import com.zendelia.visx.sdk.adview.tracker.VisxCallbacks;
import com.zendelia.visx.sdk.util.ad.AdSize;

/**
 * Public entry of the SDK: an ad placement built with {@link Builder}. Building starts the first load;
 * the result arrives through the {@link VisxCallbacks} given to the builder.
 */
public abstract class VisxAdManager {

    /** (Re)loads the ad. */
    public abstract void loadAd();

    /** Stops timers, pending requests and releases the views. */
    public abstract void stop();

    /** Shows a loaded interstitial in its own full-screen activity. */
    public abstract void showModalInterstitial();

    /** The outermost view of the ad, to be added to the host layout. */
    public abstract View getAdContainer();

    public static class Builder {
        Context context;
        VisxCallbacks callback;
        String adUnitId = "";
        AdSize adSize;
        boolean fixedSize;
        View anchorView;
        boolean interstitial;
        int interstitialBackground;

        public Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder callback(VisxCallbacks callback) {
            this.callback = callback;
            return this;
        }

        public Builder visxAdUnitID(String adUnitId) {
            // A null ad unit becomes the empty string, so later code can call string methods on it
            // without a null check. An empty unit also skips the remote config setup in start().
            this.adUnitId = adUnitId == null ? "" : adUnitId;
            return this;
        }

        public Builder adSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder fixedSize() {
            this.fixedSize = true;
            return this;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder interstitial() {
            this.interstitial = true;
            return this;
        }

        /** Colour int (negative) or colour resource id (positive); 0 for none. */
        public Builder setInterstitialBackground(int color) {
            this.interstitialBackground = color;
            return this;
        }

        /** Builds the placement and starts its first load. */
        public VisxAdManager build() {
            // Only the context is required. A missing callback is replaced by an empty
            // implementation inside the manager.
            if (context == null) throw new IllegalArgumentException("VisxAdManager.Builder: context is required");
            VisxAdSDKManager manager = new VisxAdSDKManager(this);
            // start() does not load directly. The first load is posted once both device ID tasks
            // have reported back.
            manager.start();
            return manager;
        }
    }
}
