/*
 * Playback error that carries HTTP 403 as its status. It reports the same media-playback-failed
 * reason as MediaPlaybackException but its own code, 4.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.net.HttpURLConnection;
import java.util.Collection;

public final class PlaybackForbiddenException extends AdException
{
    public PlaybackForbiddenException(String message, String placementId, String tagId, Tags$GetNativeTagResponse response, Collection<String> errors) {
        // No cause is attached, so only the message describes why playback was refused.
        super(message, null, placementId, tagId, response, errors, HttpURLConnection.HTTP_FORBIDDEN);
    }

    @Override
    public final ErrorReason getReason() {
        return ErrorReason.ErrorReasonMediaPlaybackFailed;
    }

    @Override
    public final int getCode() {
        return 4;
    }
}
