package com.zalnenor.android.min;

/**
 * provides the advertising id as a header
 */
public final class AdvertisingIdProvider extends LazyHeader {

    /**
     * Header name "ADVERTISING_ID"; the value comes from the given provider.
     */
    public AdvertisingIdProvider(ValueProvider<String> idStorageProvider) {
        super("ADVERTISING_ID", idStorageProvider);
    }
}
