// Stand-in for the Bluestack (MNG Ads) native ad object: plain texts named after the placement, a blank badge.
package com.mngads;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.mngads.listener.MNGClickListener;
import com.mngads.views.MAdvertiseNativeContainer;

public class MNGNativeObject {
    private final String placementId;
    private MNGClickListener clickListener;

    MNGNativeObject(String placementId, MNGClickListener clickListener) {
        this.placementId = placementId;
        this.clickListener = clickListener;
    }

    public String getTitle() {
        return "Ad " + placementId;
    }

    public String getBody() {
        return "";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getSocialContext() {
        return "";
    }

    public Bitmap getBadge() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * Only clicks are wired; mediaContainer and icon stay untouched, whereas the Bluestack SDK
     * fills them with the ad's media and icon.
     */
    public void registerViewForInteraction(MAdvertiseNativeContainer container, ViewGroup mediaContainer, ImageView icon, View cta) {
        View.OnClickListener l = v -> {
            if (clickListener != null) clickListener.onAdClicked();
        };
        container.setOnClickListener(l);
        if (cta != null) cta.setOnClickListener(l);
    }

    public void destroy() {
        clickListener = null;
    }
}
