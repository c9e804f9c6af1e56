package com.zalnenor.android;

import android.graphics.drawable.Drawable;

/** Display settings of an ad view. */
public interface AdViewConfig {
    void setShowLoadingIndicator(boolean value);

    /** @deprecated the shutter shows while no frame is rendered; kept for layouts that set it. */
    @Deprecated
    void setShutterDrawable(Drawable drawable);
}
