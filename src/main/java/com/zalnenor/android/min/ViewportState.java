/*
 * Pairs an ad view with a two-element display size array and a screen spec.
 */
package com.zalnenor.android.min;

import android.content.res.Resources;

public final class ViewportState<T extends BaseAdView> {

    public final T content;
    public final int[] displaySize;
    public ScreenSpec screenSpec;

    public ViewportState(T parent) {
        this.content = parent;
        this.displaySize = new int[2];
        // Mixes fixed values 1920, 1080 and two true flags with the whole display's pixel size
        // from the system resources, not the view's.
        this.screenSpec = new ScreenSpec(
                1920, 1080,
                true, true, Resources.getSystem().getDisplayMetrics().widthPixels, Resources.getSystem().getDisplayMetrics().heightPixels);
    }
}
