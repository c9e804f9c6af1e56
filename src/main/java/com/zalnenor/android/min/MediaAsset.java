/*
 * A chosen media file: original and parsed URL, size, bitrate, MIME type, framework and scaling
 * flags.
 */
package com.zalnenor.android.min;

import java.net.URI;

/** A media file chosen for playback. */
public interface MediaAsset {
    String getOriginalUrl();
    int getWidth();
    int getHeight();
    int getBitrate();
    String getMimeType();
    String getApiFramework();
    URI getUri();
    boolean isScalable();
    boolean isMaintainAspectRatio();
    boolean isResponsive();
}
