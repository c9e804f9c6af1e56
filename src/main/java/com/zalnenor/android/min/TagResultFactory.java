/*
 * Result factory for native tag loads: puts the placement id from the load parameters, the tag
 * response and the parsed ad into an AdResult.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

public final class TagResultFactory implements ResultFactory<Tags$GetNativeTagResponse, NativeAdLoader.LoaderParams, AdResult> {
    @Override
    public AdResult create(Tags$GetNativeTagResponse tag, NativeAdLoader.LoaderParams params, AdSessionData data) {
        return new AdResult(params.placementId, tag, data);
    }
}
