/*
 * Receives native ad lifecycle events, such as a release request.
 */
package com.zalnenor.android.min;

public interface NativeEventHandler {
    void onNativeEvent(NativeAdEvent event);
}
