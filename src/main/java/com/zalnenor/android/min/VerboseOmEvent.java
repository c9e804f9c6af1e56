/*
 * Tracking event that carries an integer event type, verification data and optional JSON details.
 * When it is filled into a native event builder, it adds a type name derived from the integer, the
 * serialized verification data and the details as text, after the base TrackingEvent fields.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Collections;

import org.json.JSONObject;

public final class VerboseOmEvent extends TrackingEvent
{
    public final int eventType;

    public final VerificationData verificationData;
    public final JSONObject details;

    public VerboseOmEvent(String placementId, String tagId, Tags$GetNativeTagResponse response, int eventType, VerificationData verificationData, JSONObject details) {
        // Passes null and zeros for the base constructor's remaining arguments; verification data
        // is exposed through this class's own override instead.
        super(placementId, tagId, response, null, 0, 0);

        this.eventType = eventType;

        this.verificationData = verificationData;
        this.details = details;
    }

    @Override
    public final void fillEvent(Models$NativeEvent.NativeEventBuilder nativeEventBuilder) {
        super.fillEvent(nativeEventBuilder);

        // Only the value 1 selects verbose_om_ad_event; any other value, such as 0 or 2, selects
        // verbose_om_media_event.
        nativeEventBuilder.setEventType((eventType == 1) ? "verbose_om_ad_event" : "verbose_om_media_event");
        nativeEventBuilder.setVerification(VerificationSerializer.serialize(verificationData));
        // Details are optional, and when they are null the builder's details field is left unset.
        if (details != null)
            nativeEventBuilder.setDetails(details.toString());
    }

    @Override
    public final VerificationData getVerificationData() {
        return verificationData;
    }

    @Override
    public final Collection<String> getIgnoredFields() {
        return Collections.emptyList();
    }
}
