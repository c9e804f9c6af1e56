/*
 * Tracking event that reports whether the ad is visible. It fills the base fields, then sets the
 * event type to visibility_update along with the visible flag. It returns an empty URL list, so it
 * only produces an event record.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Collections;

public final class VisibilityUpdateEvent extends TrackingEvent {

    /**
     * Read only when fillEvent builds the event.
     */
    public boolean visible;

    public VisibilityUpdateEvent(String placementId,
                                 String requestId,
                                 Tags$GetNativeTagResponse response,
                                 MediaAsset asset,
                                 int width,
                                 int height,
                                 boolean visible) {
        super(placementId, requestId, response, asset, width, height);
        this.visible = visible;
    }

    @Override
    public final void fillEvent(Models$NativeEvent.NativeEventBuilder event) {
        super.fillEvent(event);
        event.setEventType("visibility_update").setVisible(visible);
    }

    @Override
    public final Collection<String> getUrls() {
        return Collections.emptyList();
    }
}
