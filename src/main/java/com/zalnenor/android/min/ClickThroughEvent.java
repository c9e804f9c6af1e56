/*
 * Represents a click tracking event. It carries the same placement, tag, asset and pod data as
 * other tracking events and tags the native event with the click subtype. Its tracking URLs come
 * from the click entries of the session's verification map.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class ClickThroughEvent extends TrackingEvent {

    public final AdSessionData trackers;

    public ClickThroughEvent(String placementId,
                      String placementTagId,
                      Tags$GetNativeTagResponse tags,
                      AdSessionData tracker,
                      MediaAsset asset,
                      int hoursPlayed,
                      int podIndex) {

        super(placementId,placementTagId,tags,asset, hoursPlayed, podIndex);
        this.trackers = tracker;

    }

    @Override
    public final void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        builder.setSubtype(EventTypeNames.nameOf(VerificationData.click));
    }

    @Override
    public final VerificationData getEventType() {
        return VerificationData.click;
    }

    @Override
    public final Collection<String> getUrls() {
        // Looks up the click entry of the verification map. When that entry is null the result
        // falls back to an empty list; otherwise it is the URL of each target.
        return Preconditions.mapOrDefault((List) trackers.getVerificationsByState().get(VerificationData.click),ClickThroughEvent::extractUrls, Collections.emptyList());
    }

    /**
     * Maps each UrlTarget in the list to its URL string; getUrls uses it for the click entries.
     */
    public static List extractUrls(List urlTargets) {
        return Pipeline.of(urlTargets).map((Mapper<UrlTarget, String>)UrlTarget::getUrl).values;
    }

    @Override
    public final String toString() {
        return "h0 clickthrough: " + placementId;
    }
}
