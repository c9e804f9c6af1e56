/*
 * Tracking event sent when a placement's tag response arrives, with placement, tag id and the
 * response; fillEvent keeps the base fields and sets the type to "network_response".
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

/** The tag of a request arrived. */
public final class NetworkResponseEvent extends TrackingEvent {
    public NetworkResponseEvent(String placementId, String tagId, Tags$GetNativeTagResponse tags) {
        super(placementId, tagId, tags, null, 0, 0);
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        builder.setEventType("network_response");
    }
}
