/*
 * Video event fixed to the VAST impression type. The other values pass straight to VideoEvent, and
 * the last argument is always false.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

/** The first frame is on screen: the impression. */
public final class FirstFrameEvent extends VideoEvent {
    public FirstFrameEvent(String placementId, String tagId, Tags$GetNativeTagResponse tags, AdSessionData adData,
                           MediaAsset asset, int position, int duration) {
        super(placementId, tagId, tags, VerificationData.impression, adData, asset, position, duration, false);
    }
}
