// Stand-in for the ironSource SDK demand-only banner view; a tap reports a click.
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;
import android.widget.FrameLayout;
import com.ironsource.mediationsdk.ISBannerSize;

public class ISDemandOnlyBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private ISDemandOnlyBannerListener listener;
    private String instanceId;

    public ISDemandOnlyBannerLayout(Context context, ISBannerSize size) {
        super(context);
        this.size = size;
        setOnClickListener(v -> {
            if (listener != null) listener.onBannerAdClicked(instanceId);
        });
    }

    public ISBannerSize getSize() {
        return size;
    }

    public ISDemandOnlyBannerListener getBannerDemandOnlyListener() {
        return listener;
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    void bind(String instanceId) {
        this.instanceId = instanceId;
    }

    /** Called by the stand-in IronSource once the banner for this layout is loaded. */
    public static void attach(ISDemandOnlyBannerLayout layout, String instanceId) {
        layout.bind(instanceId);
    }
}
