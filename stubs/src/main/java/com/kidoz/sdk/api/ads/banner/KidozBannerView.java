// Stand-in for the Kidoz SDK banner view: loads a blank view asynchronously; no network.
package com.kidoz.sdk.api.ads.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.kidoz.sdk.api.KidozSDK;
import com.kidoz.sdk.api.general.KidozError;
import stubs.ads.AdSim;

public class KidozBannerView extends FrameLayout {
    private BannerAdCallback listener;
    private boolean destroyed;

    public KidozBannerView(Context context) {
        super(context);
    }

    public void setKidozBannerListener(BannerAdCallback listener) {
        this.listener = listener;
    }

    public void setLayoutWithoutShowing() {
        setVisibility(View.GONE);
    }

    public void load() {
        final boolean fill = AdSim.fills(KidozSDK.publisherId());
        AdSim.post(() -> {
            if (destroyed || listener == null) return;
            if (fill) {
                addView(AdSim.blank(getContext()));
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new KidozError("No fill"));
            }
        });
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (listener != null) {
            BannerAdCallback l = listener;
            AdSim.post(() -> {
                l.onAdShown();
                l.onAdImpression();
            });
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
