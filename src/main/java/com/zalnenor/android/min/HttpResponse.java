package com.zalnenor.android.min;

/** A raw response as read from the connection. */
public final class HttpResponse {
    /**
     * Set once. Interceptors may swap the whole response for another before it becomes an
     * ApiResponse.
     */
    public final int statusCode;
    public final HttpHeaders headers;
    public final byte[] body;

    public HttpResponse(int statusCode, HttpHeaders headers, byte[] body) {
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }
}
