package com.zalnenor.android.min;

/** An event of a native ad's own lifecycle. */
public final class NativeAdEvent {
    public final String requestId;
    /**
     * NativeAd2 acts only on the name "release" for its own request ID.
     */
    public final String name;

    public NativeAdEvent(String requestId, String name) {
        this.requestId = requestId;
        this.name = name;
    }
}
