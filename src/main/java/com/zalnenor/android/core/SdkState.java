package com.zalnenor.android.core;

import com.zalnenor.android.FeedAdSdkOptions;
import com.zalnenor.android.min.ClientTokenHolder;

/** Process-wide state of the SDK. */
public final class SdkState {
    private static final SdkState INSTANCE = new SdkState();

    public volatile ClientTokenHolder clientToken;
    public volatile FeedAdSdkOptions sdkOptions = FeedAdSdkOptions.newBuilder().build();

    public static SdkState getInstance() {
        return INSTANCE;
    }

    public ClientTokenHolder getToken() {
        return clientToken;
    }
}
