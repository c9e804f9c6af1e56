// Stand-in for the SuperAwesome SDK banner view: loads a blank view asynchronously (placement ids above 0 fill), a tap reports a click.
package tv.superawesome.sdk.publisher;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import stubs.ads.AdSim;

/**
 * Fill depends only on a placement id above 0, with no server request as in the SDK; play adds a
 * blank view, and the parental gate and bumper flags are stored but unused.
 */
public class SABannerAd extends FrameLayout {
    private SAInterface listener;
    private int placementId;
    private boolean loaded;
    private boolean parentalGate;
    private boolean bumperPage;

    public SABannerAd(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null && loaded) listener.onEvent(placementId, SAEvent.adClicked);
        });
    }

    public void setListener(SAInterface listener) {
        this.listener = listener;
    }

    public void setConfigurationProduction() {
    }

    public void setParentalGate(boolean enabled) {
        parentalGate = enabled;
    }

    public void setBumperPage(boolean enabled) {
        bumperPage = enabled;
    }

    public void setColorTransparent() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setColorGray() {
        setBackgroundColor(Color.GRAY);
    }

    public void load(int placementId) {
        this.placementId = placementId;
        AdSim.post(() -> {
            if (listener == null) return;
            loaded = placementId > 0;
            listener.onEvent(placementId, loaded ? SAEvent.adLoaded : SAEvent.adFailedToLoad);
        });
    }

    public void play(Context context) {
        if (!loaded) {
            if (listener != null) listener.onEvent(placementId, SAEvent.adFailedToShow);
            return;
        }
        removeAllViews();
        addView(AdSim.blank(context));
        if (listener != null) listener.onEvent(placementId, SAEvent.adShown);
    }

    public void close() {
        loaded = false;
        removeAllViews();
    }
}
