package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Click tracking event whose URLs come from the holder's click trackers.
 */
public final class ClickThroughEvent extends TrackingEvent {

    public final TrackerHolder trackers;

    public ClickThroughEvent(String placementId,
                      String placementTagId,
                      Tags$GetNativeTagResponse tags,
                      TrackerHolder tracker,
                      MediaAsset asset,
                      int hoursPlayed,
                      int podIndex) {

        super(placementId,placementTagId,tags,asset, hoursPlayed, podIndex);
        this.trackers = tracker;

    }

    @Override
    public final void fillEvent(Models$NativeEvent.Builder builder) {
        super.fillEvent(builder);
        builder.setSubtype(EventTypeNames.nameOf(VastEventType.click));
    }

    @Override
    public final VastEventType getEventType() {
        return VastEventType.click;
    }

    @Override
    public final Collection<String> getUrls() {
        // With no click trackers the result is an empty list.
        return Optionals.mapOrDefault((List) trackers.getTrackingEvents().get(VastEventType.click),ClickThroughEvent::extractUrls, Collections.emptyList());
    }

    public static List extractUrls(List urlTargets) {
        return ListPipeline.of(urlTargets).map((Converter<UrlTarget, String>)UrlTarget::getUrl).values;
    }

    @Override
    public final String toString() {
        // Contains only the placement id.
        return "h0 clickthrough: " + placementId;
    }
}
