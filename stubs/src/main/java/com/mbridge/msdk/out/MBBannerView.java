// Stand-in for the Mintegral SDK banner view: loads a blank view asynchronously, a tap reports a click; no network.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;
import stubs.ads.AdSim;

public class MBBannerView extends FrameLayout {
    private BannerAdListener listener;
    private MBridgeIds ids;
    private boolean released;

    public MBBannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClick(ids);
        });
    }

    public void init(BannerSize size, String placementId, String unitId) {
        ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * The interval is ignored, so a loaded banner never refreshes, unlike the Mintegral SDK, which
     * reloads it on this period.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fill = ids != null && AdSim.fills(ids.getUnitId());
        AdSim.post(() -> {
            if (released || listener == null) return;
            if (fill) {
                addView(AdSim.blank(getContext()));
                listener.onLoadSuccessed(ids);
                listener.onLogImpression(ids);
            } else {
                listener.onLoadFailed(ids, "No fill");
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void release() {
        released = true;
        listener = null;
        removeAllViews();
    }
}
