/*
 * Records a tracker request before it is sent and serializes it as a verbose_vast_tracker_request
 * event with the raw URL, the resolved URI and the event name. The headers are kept on the object,
 * but fillEvent does not write them.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.net.URI;
import java.util.Map;

/** Reports a tracker URL about to be called (with its macros resolved). */
public final class VastTrackerRequestEvent extends TrackingEvent {
    public final Map<String, String> headers;
    public final URI uri;
    public final String url;
    public final String eventName;

    public VastTrackerRequestEvent(String placementId, String tagId, Tags$GetNativeTagResponse response,
                                   Map<String, String> headers, URI uri, String url, String eventName) {
        super(placementId, tagId, response, null, 0, 0);
        this.headers = headers;
        this.uri = uri;
        this.url = url;
        this.eventName = eventName;
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        builder.setEventType("verbose_vast_tracker_request");
        builder.setUrl(url);
        // String.valueOf turns a null uri into the text "null" instead of failing. url and
        // eventName, by contrast, must be non-null.
        builder.setUri(String.valueOf(uri));
        builder.setDetails(eventName);
    }
}
