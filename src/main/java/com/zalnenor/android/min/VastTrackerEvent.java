/*
 * Tracking event recording one VAST tracker response: the tracker URI, ad slot, VAST content,
 * headers, raw bytes and error code. fillEvent adds these to the base fields under the event type
 * verbose_vast_tracker_response, and getUrls gives nothing to call.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;
import com.google.protobuf.ByteString;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;

/**
 * event with the details of an HTTP response of a VAST tracker
 */
public final class VastTrackerEvent extends TrackingEvent {

    public final HttpHeaders tagHandle;
    public final URI trackerUri;
    public final String adSlot;
    public final String vastContent;
    public final byte[] responseBytes;
    public final int errorCode;

    public VastTrackerEvent(final String adPlacementId,
                     final String tagId,
                     final Tags$GetNativeTagResponse response,
                     final HttpHeaders tagHandle,
                     final URI trackerUri,
                     final String adSlot,
                     final String vastContent,
                     final byte[] responseBytes,
                     final int errorCode
    ) {
        // The base gets no ad data and zero position and duration; only placement, tag id and tag
        // response come through.
        super(adPlacementId, tagId, response, null, 0, 0);
        this.tagHandle = tagHandle;
        this.trackerUri = trackerUri;
        this.adSlot = adSlot;
        this.vastContent = vastContent;
        this.responseBytes = responseBytes;
        this.errorCode = errorCode;
    }

    @Override
    public final void fillEvent(final Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        // The event type is set after the base fields are filled.
        builder.setEventType("verbose_vast_tracker_response");

        builder.setVastContent(this.vastContent);
        builder.setTrackerUri(this.trackerUri.toString());
        builder.setAdSlot(this.adSlot);
        // Headers are converted to their proto form.
        builder.setHeaders(HttpHeaderConverter.toProtoFromHeaders(this.tagHandle));
        builder.setErrorCode(this.errorCode);
        // copyFrom copies the bytes, so later changes to the array do not reach the built event.
        builder.setResponseBytes(ByteString.copyFrom(this.responseBytes));
    }

    @Override
    public final Collection<String> getUrls() {
        // No URLs, so this event names nothing to request.
        return Collections.emptyList();
    }
}
