/*
 * Fetches a tag's VAST URL with a plain GET and no interceptors, then parses the body as UTF-8
 * into a VastAd; each failure is returned inside the MediaResponse, not thrown.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

/** Fetches the VAST document a tag names and parses it. */
public final class MediaLoader implements UncheckedBiFunction<Tags$GetNativeTagResponse, AdSession.Config, MediaResponse> {
    @Override
    public MediaResponse apply(Tags$GetNativeTagResponse tag, AdSession.Config config) {
        String url = tag.getTag().getVastUrl();
        try {
            ApiResponse response = new HttpRequest(HttpMethod.GET, new URI(url), Collections.emptyList()).fetch(null);
            // A non-2xx status becomes a MediaUriException with code 301 and no error URLs.
            if (response.statusCode < 200 || response.statusCode >= 300) {
                return new MediaResponse(null, new MediaUriException(new java.io.IOException("HTTP " + response.statusCode), url,
                        config.placementId, tag.getTag().getId(), tag, null, 301));
            }
            VastAd ad = new VastLinearParser().parse(new String(response.body, StandardCharsets.UTF_8));
            return new MediaResponse(ad, null);
        } catch (VastError e) {
            return new MediaResponse(null, new MediaUriException(e, url, config.placementId, tag.getTag().getId(), tag,
                    new ArrayList<>(e.urls), e.getErrorCode()));
        } catch (Exception e) {
            return new MediaResponse(null, new NoConnectivityException(e, config.placementId, tag.getTag().getId()));
        }
    }
}
