/*
 * Ad error for a reached resume timeout that carries HTTP 304 as its status and code 3.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.net.HttpURLConnection;
import java.util.Collection;

public final class ResumeTimeoutException extends AdException
{
    public ResumeTimeoutException(String placementId, String tagId, Tags$GetNativeTagResponse response, Collection<String> errors) {
        // A new RuntimeException is passed as the cause; it has no message of its own.
        super("resume timeout reached", new RuntimeException(), placementId, tagId, response, errors, HttpURLConnection.HTTP_NOT_MODIFIED);
    }

    @Override
    public final int getCode() {
        return 3;
    }
}
