/*
 * Base for the SDK's events: holds the placement, tag, asset, position and duration, and fills the
 * shared fields of a native event. Subclasses choose the VAST type, URLs, ignored fields and extra
 * headers by overriding the defaults, which name no type, URL or header.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/** Base of the SDK's events: placement, tag, asset, position and duration. */
public abstract class TrackingEvent implements Measurement {
    public final String placementId;
    public final String placementTagId;
    public final Tags$GetNativeTagResponse tagResponse;
    public final MediaAsset asset;
    public final int position;
    public final int duration;

    public TrackingEvent(String placementId, String placementTagId, Tags$GetNativeTagResponse tagResponse,
                         MediaAsset asset, int position, int duration) {
        this.placementId = placementId;
        this.placementTagId = placementTagId;
        this.tagResponse = tagResponse;
        this.asset = asset;
        this.position = position;
        this.duration = duration;
    }

    /** Sets the common fields, except those named by getIgnoredFields(). */
    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        // Subclasses list field keys here, such as position or media_url, to leave those fields
        // unset.
        Collection<String> ignored = getIgnoredFields();
        // The timestamp is when the event is filled, not when it was built.
        builder.setTimestamp(System.currentTimeMillis());
        if (placementId != null && !ignored.contains("placement_id")) builder.setPlacementId(placementId);
        if (placementTagId != null && !ignored.contains("tag_id")) builder.setTagId(placementTagId);
        // Position and duration are sent even when zero, unless ignored.
        if (!ignored.contains("position")) builder.setPosition(position);
        if (!ignored.contains("duration")) builder.setDuration(duration);
        if (asset != null && asset.getOriginalUrl() != null && !ignored.contains("media_url")) builder.setMediaUrl(asset.getOriginalUrl());
        VerificationData type = getEventType();
        // Subclasses without a VAST type set their own type name after calling this.
        if (type != null) builder.setEventType(EventTypeNames.nameOf(type));
    }

    @Override
    public Collection<String> getUrls() {
        // No tracking URLs by default; VastErrorEvent returns its error URLs.
        return Collections.emptyList();
    }

    public Collection<String> getIgnoredFields() {
        return Collections.emptyList();
    }

    public VerificationData getVerificationData() {
        return null;
    }

    @Override
    public VerificationData getEventType() {
        return null;
    }

    @Override
    public Tags$GetNativeTagResponse getTagResponse() {
        return tagResponse;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getPlacementTagId() {
        return placementTagId;
    }

    @Override
    public Map<String, String> getAdditionalHeaders() {
        // Null means no extra headers, and ResponseResolver then uses an empty map.
        return null;
    }

    /** "vast" for VAST tracking events, "verbose" for the SDK's diagnostics. */
    @Override
    public String getNativeEventType() {
        return getEventType() != null ? "vast" : "verbose";
    }
}
