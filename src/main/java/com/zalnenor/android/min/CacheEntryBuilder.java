/*
 * Collects a source and an optional view size. Each call to build makes a new CacheEntry from the
 * current values.
 */
package com.zalnenor.android.min;

public final class CacheEntryBuilder {
    private final AdInfoProvider source;
    private SizeKey viewSize;

    public CacheEntryBuilder(AdInfoProvider source) {
        this.source = source;
    }

    public CacheEntryBuilder viewSize(SizeKey key) {
        viewSize = key;
        return this;
    }

    public CacheEntry build() {
        return new CacheEntry(source, viewSize);
    }
}
