/*
 * Diagnostic event with position and duration of zero. The base names no VAST type, so fillEvent
 * sends only the verbose type name, and the header map reaches the tracking request as extra
 * headers.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Map;

/** A web creative's request started, with the tag's header overrides. */
public final class RequestStartedEvent extends TrackingEvent {
    public final Map<String, String> headers;

    public RequestStartedEvent(String placementId, String tagId, Tags$GetNativeTagResponse tags,
                               Map<String, String> headers, MediaAsset asset) {
        super(placementId, tagId, tags, asset, 0, 0);
        this.headers = headers;
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        // Set after super so that this is the type name that gets sent.
        builder.setEventType("verbose_request_started");
    }

    @Override
    public Map<String, String> getAdditionalHeaders() {
        return headers;
    }
}
