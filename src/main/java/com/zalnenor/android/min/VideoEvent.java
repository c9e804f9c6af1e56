/*
 * Represents one VAST event during playback and finds its tracking URLs by looking up the event
 * type in the ad session's tracker map. fillEvent extends the base serialization with a fullscreen
 * marker.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** A VAST event of the playing ad; its tracking URLs come from the ad's trackers. */
public class VideoEvent extends TrackingEvent {
    public final VerificationData type;
    public final AdSessionData adData;
    public final boolean fullscreen;

    public VideoEvent(String placementId, String tagId, Tags$GetNativeTagResponse tags, VerificationData type,
                      AdSessionData adData, MediaAsset asset, int position, int duration, boolean fullscreen) {
        super(placementId, tagId, tags, asset, position, duration);
        this.type = type;
        this.adData = adData;
        this.fullscreen = fullscreen;
    }

    @Override
    public VerificationData getEventType() {
        return type;
    }

    @Override
    public Collection<String> getUrls() {
        // A null adData and a type with no entry in the map both give an empty list rather than
        // null, so callers can iterate without checks.
        List<UrlTarget> targets = adData == null ? null : adData.getVerificationsByState().get(type);
        return targets == null ? Collections.emptyList() : Pipeline.of(targets).map(UrlTarget::getUrl).values;
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        // Events that are not fullscreen leave details at the builder's empty default.
        if (fullscreen) {
            builder.setDetails("fullscreen");
        }
    }
}
