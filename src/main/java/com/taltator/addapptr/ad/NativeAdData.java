package com.taltator.addapptr.ad;

import android.view.View;

/**
 * A loaded native ad as the app reads it.
 */
public interface NativeAdData {
    String getTitle();

    String getDescription();

    String getImageUrl();

    String getIconUrl();

    String getCallToAction();

    String getAdvertiser();

    /**
     * The branding logo is a View, not a URL like the image and the icon.
     */
    View getBrandingLogo();

    boolean isExpired();

    boolean isReady();
}
