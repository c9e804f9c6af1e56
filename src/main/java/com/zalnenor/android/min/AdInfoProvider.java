/*
 * Exposes an ad's identifiers, native tag response, session data, and the values named spec and
 * renderer.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

/**
 * Provides information about an ad.
 */
public interface AdInfoProvider {

    Labeled getAdSpec();

    String getAdId();

    String getSessionId();

    Tags$GetNativeTagResponse getTagResponse();

    AdSessionData getAdData();

    SizeKey getRenderer();
}
