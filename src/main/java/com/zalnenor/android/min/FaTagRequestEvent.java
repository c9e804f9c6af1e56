/*
 * Tracking event that records an outgoing tag request by keeping its request headers, target URI
 * and raw body. When it is filled into a native event builder, it adds these after the base
 * TrackingEvent fields under the event type verbose_fa_tag_request.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;
import com.google.protobuf.ByteString;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;

public final class FaTagRequestEvent extends TrackingEvent {
    public final HttpHeaders requestInfo;
    public final URI uri;

    public final byte[] payload;

    public FaTagRequestEvent(String placementId, String tagId, Tags$GetNativeTagResponse tags$GetNativeTagResponse, HttpHeaders httpHeaders, URI uri, byte[] payload) {
        // Passes null and zeros for the base constructor's remaining arguments, since this event
        // carries only request data.
        super(placementId, tagId, tags$GetNativeTagResponse, null, 0, 0);

        this.requestInfo = httpHeaders;
        this.uri = uri;
        this.payload = payload;
    }

    @Override
    public final void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        // The base fields are written first, then this event overwrites the type and adds payload,
        // URI and converted headers.
        super.fillEvent(builder);

        builder.setEventType(("verbose_fa_tag_request"));
        // copyFrom copies the bytes, so later changes to the payload array do not alter the built
        // event; a null uri makes the next line throw.
        builder.setPayload(ByteString.copyFrom(payload));
        builder.setUri(uri.toString());
        builder.setRequestHeaders(HttpHeaderConverter.toProtoFromHeaders(requestInfo));
    }

    @Override
    public final Collection<String> getIgnoredFields() {
        return Collections.emptyList();
    }
}
