package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Collections;

/**
 * Tracks a media asset or media file that failed.
 */
public final class VastAssetFailedEvent extends ErrorAwareEvent {

    public final String url;
    public final String errorDetail;

    /**
     * asset must be non-null. The URL and detail both come from it, the detail through its toString.
     */
    public VastAssetFailedEvent(final String trackerId,
                                final String adId,
                                final Tags$GetNativeTagResponse tagResponse,
                                final MediaAsset asset,
                                final AdException e,
                                final ErrorReason adError) {
        super(trackerId, adId, tagResponse, asset, e, adError);
        this.url = asset.getOriginalUrl();
        this.errorDetail = asset.toString();
    }

    @Override
    public final void fillEvent(Models$NativeEvent.NativeEventBuilder event) {
        super.fillEvent(event);
        // Set after the superclass fill, so these values replace any set there.
        event.setName("verbose_vast_asset_failed");
        event.setUrl(url);
        event.setDetail(errorDetail);
    }

    @Override
    public final Collection<String> getUrls() {
        // This event has no tracking URLs.
        return Collections.emptyList();
    }


    /**
     * For a media file that was rejected before playback.
     */
    public VastAssetFailedEvent(final String trackerId,
                                final String adId,
                                final Tags$GetNativeTagResponse tagResponse,
                                final MediaFile mediaFile,
                                final String error) {
        // No asset is passed on. The error text reaches the superclass only inside a plain
        // Exception, with reason ErrorReasonAndroidSpecific.
        super(trackerId, adId, tagResponse, null, new Exception(error), ErrorReason.ErrorReasonAndroidSpecific);

        this.url = mediaFile.getUrl();
        this.errorDetail = mediaFile.getUrl();
    }
}
