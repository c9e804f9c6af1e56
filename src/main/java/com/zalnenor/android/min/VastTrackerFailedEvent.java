/*
 * Wraps a failed tracker call as an ErrorAwareEvent and writes it into a native event builder
 * under the verbose_vast_tracker_failed type, with the URL and the tracker event name.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

/** Reports a tracker URL that could not be called. */
public final class VastTrackerFailedEvent extends ErrorAwareEvent {
    public final String url;
    public final String eventName;

    public VastTrackerFailedEvent(String placementId, String tagId, Tags$GetNativeTagResponse response,
                                  Throwable error, ErrorReason reason, String url, String eventName) {
        super(placementId, tagId, response, null, error, reason);
        this.url = url;
        this.eventName = eventName;
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        builder.setEventType("verbose_vast_tracker_failed");
        // url and eventName must be non-null, because the builder's setters call getClass on the
        // value and throw NullPointerException on null.
        builder.setUrl(url);
        builder.setDetails(eventName);
    }
}
