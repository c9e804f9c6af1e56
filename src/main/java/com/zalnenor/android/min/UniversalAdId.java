package com.zalnenor.android.min;

/** The creative's universal ad id and its registry. */
public final class UniversalAdId {
    public final String registry;
    public final String id;

    /**
     * Both are stored as given, with no check on either.
     */
    public UniversalAdId(String registry, String id) {
        this.registry = registry;
        this.id = id;
    }
}
