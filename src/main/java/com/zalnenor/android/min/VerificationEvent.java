/*
 * Carries a verification outcome and writes it as a "verification" event, putting the integer
 * status into the builder's error code field.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

/** Reports an ad verification result. */
public final class VerificationEvent extends TrackingEvent {
    public final String details;
    public final int status;

    public VerificationEvent(String placementId, String tagId, Tags$GetNativeTagResponse tags, String details, int status) {
        super(placementId, tagId, tags, null, 0, 0);
        this.details = details;
        this.status = status;
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        super.fillEvent(builder);
        builder.setEventType("verification").setErrorCode(status);
        // The null check is needed because the builder's setDetails throws on null. Without
        // details, the field keeps its empty default.
        if (details != null) {
            builder.setDetails(details);
        }
    }
}
