package com.zalnenor.android.min;

/** A value refreshed from its supplier once the TTL (ms) has passed. */
public final class TimedCache<T> {
    public final ValueProvider<T> supplier;
    public final long ttl;
    public long lastUpdate;
    public Object value;

    /**
     * Holds nothing until the supplier is first read: value starts null and lastUpdate 0.
     */
    public TimedCache(ValueProvider<T> supplier, long ttl) {
        this.supplier = supplier;
        this.ttl = ttl;
    }
}
