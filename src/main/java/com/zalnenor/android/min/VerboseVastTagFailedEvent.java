/*
 * Reports a failed VAST tag, with an optional error code string, as a native event that has no
 * tracking URLs.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Collections;

/**
 * An event indicating that a verbose VAST tag has failed.
 */
public final class VerboseVastTagFailedEvent extends ErrorAwareEvent {

    public final String errorCode;

    public VerboseVastTagFailedEvent(final String placementId,
                              final String placementTagId,
                              final Tags$GetNativeTagResponse tags,
                              final VastError vastAssetError,
                              final ErrorReason errorReason,
                              final String errorCode) {

        // No asset is passed to the base event, so this failure is tied only to the placement and
        // tag.
        super(placementId, placementTagId, tags, null, vastAssetError, errorReason);

        this.errorCode = errorCode;
    }

    @Override
    public final void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {

        super.fillEvent(builder);
        builder.setSubtype("verbose_vast_tag_failed"); // The subtype of the native event

        // A null code leaves the field unset rather than writing a value.
        if (errorCode != null) {

            builder.setVerboseVastTagErrorCode(errorCode);
        }
    }

    @Override
    public final Collection<String> getUrls() {
        // With no URLs, the event sender posts only the native event and calls no trackers.
        return Collections.emptyList();
    }
}
