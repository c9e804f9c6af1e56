/*
 * Copies a fixed set of headers into each outgoing request and leaves responses unchanged.
 */
package com.zalnenor.android.min;

import java.util.Map;

/** Adds fixed headers to every request. */
public final class HeaderInterceptor implements RequestInterceptor {
    /**
     * The map is held by reference, so later changes to it affect the requests that follow.
     */
    public final Map<String, String> headers;

    public HeaderInterceptor(Map<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public PreparedRequest intercept(PreparedRequest request) {
        request.headers.putAll(headers);
        return request;
    }

    @Override
    public HttpResponse intercept(HttpResponse response) {
        return response;
    }
}
