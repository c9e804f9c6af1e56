package com.zalnenor.android.min;

import java.util.Collection;

/** Settings of the ad sessions of one kind: the ad type and the macros sent with tag requests. */
public final class AdSettings {
    public final AdType adType;
    /**
     * May be null; AdSession then adds no macros.
     */
    public final ValueProvider<Collection<Header>> macros;

    public AdSettings(AdType adType, ValueProvider<Collection<Header>> macros) {
        this.adType = adType;
        this.macros = macros;
    }
}
