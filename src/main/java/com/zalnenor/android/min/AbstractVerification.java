/*
 * A tracking event tied to one verification step. The base event carries the placement, tag,
 * asset, position and duration. This class adds the serialized verification to the outgoing native
 * event and reports to its targets' URLs.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.List;

/** A verification event: the verification step and the URLs it reports to. */
public abstract class AbstractVerification extends TrackingEvent {
    public final VerificationData verification;
    public final List<UrlTarget> targets;

    public AbstractVerification(String placementId, Tags$GetNativeTagResponse tagResponse, VerificationData verification,
                                List<UrlTarget> targets, MediaAsset asset, long position, long duration, String tagId) {
        // Position and duration are narrowed to int, so values beyond the int range wrap around.
        super(placementId, tagId, tagResponse, asset, (int) position, (int) duration);
        this.verification = verification;
        this.targets = targets;
    }

    @Override
    public void fillEvent(Models$NativeEvent.NativeEventBuilder builder) {
        // The base fields are filled first, then the verification is added on top of them.
        super.fillEvent(builder);
        builder.setVerification(VerificationSerializer.serialize(verification));
    }

    @Override
    public VerificationData getEventType() {
        return verification;
    }

    @Override
    public Collection<String> getUrls() {
        // Each target contributes its URL, in the order of the targets.
        return Pipeline.of(targets).map(UrlTarget::getUrl).values;
    }
}
