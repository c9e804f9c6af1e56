package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Map;

/** An event of the SDK: sent as a native event, then its tracking URLs are called. */
public interface Measurement {
    Collection<String> getUrls();
    Tags$GetNativeTagResponse getTagResponse();
    String getPlacementId();
    String getPlacementTagId();
    VerificationData getEventType();
    Map<String, String> getAdditionalHeaders();
    String getNativeEventType();
    /**
     * The implementations shown fill the common fields first and set their own event type after
     * them.
     */
    void fillEvent(Models$NativeEvent.NativeEventBuilder builder);
}
