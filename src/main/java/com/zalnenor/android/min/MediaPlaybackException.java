/*
 * Ad error for failed media playback that puts the player's what and extra codes into its message
 * and maps extra to an HTTP-style status.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;

public final class MediaPlaybackException extends AdException
{
    public MediaPlaybackException(int what, int extra, String placementId, String tagId, Tags$GetNativeTagResponse response, Collection<String> errors) {
        super(String.format("exception during media playback: %s, %s", what, extra), null, placementId, tagId, response, errors, errorCodeToStatus(extra));
    }

    @Override
    public final ErrorReason getReason() {
        return ErrorReason.ErrorReasonMediaPlaybackFailed;
    }

    /**
     * Maps the extra code to a status: -1010 and -1007 give 405, -1004 gives 401 and -110 gives
     * 402, while any other value, such as 0, gives 400.
     */
    public static int errorCodeToStatus(int i) {
        if (i == -1010 || i == -1007) {
            return 405;
        }

        if (i == -1004) {
            return 401;
        }

        if (i != -110) {
            return 400;
        }

        return 402;
    }

    @Override
    public final int getCode() {
        return 3;
    }
}
