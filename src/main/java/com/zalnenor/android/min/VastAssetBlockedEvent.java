package com.zalnenor.android.min;

import com.zalnenor.proto.Models$NativeEvent;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.Collections;

/**
 * Tracks a media asset that was skipped without being an error.
 */
public final class VastAssetBlockedEvent extends TrackingEvent {

    public final String blockedUrl;

    public VastAssetBlockedEvent(final String trackerId,
                                 final String adId,
                                 final Tags$GetNativeTagResponse tagResponse,
                                 final String blockedUrl) {
        // No media asset is attached, and both numeric arguments are 0.
        super(trackerId, adId, tagResponse, null, 0, 0);
        this.blockedUrl = blockedUrl;
    }

    @Override
    public final void fillEvent(Models$NativeEvent.NativeEventBuilder event) {
        super.fillEvent(event);
        // Set after the superclass fill, so this name and URL replace any values set there.
        event.setName("verbose_vast_asset_blocked");
        event.setUrl(blockedUrl);
    }

    @Override
    public final Collection<String> getUrls() {
        // This event has no tracking URLs.
        return Collections.emptyList();
    }
}
