/*
 * Base for tracking events that carry a failure. It passes a width and height of 0 to
 * TrackingEvent. After the base fields are filled, EventErrors adds the error and its reason to
 * the event.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

public abstract class ErrorAwareEvent extends TrackingEvent {
    public final Throwable error;
    public final ErrorReason tracker;

    public ErrorAwareEvent(String placementId, String requestId, Tags$GetNativeTagResponse response, MediaAsset asset, Throwable error, ErrorReason tracker) {
        super(placementId, requestId, response, asset, 0, 0);
        this.error = error;
        this.tracker = tracker;
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder event) {
        super.fillEvent(event);
        EventErrors.addError(event, error, tracker);
    }
}
