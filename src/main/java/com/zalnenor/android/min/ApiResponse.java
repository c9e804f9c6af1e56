package com.zalnenor.android.min;

import java.net.URI;

/** Response of a request: status, headers, body and the URI that was requested. */
public final class ApiResponse {
    /**
     * The requested URI, kept so a caller can tell which request an answer belongs to.
     */
    public final URI uri;
    public final int statusCode;
    public final HttpHeaders headers;
    public final byte[] body;

    public ApiResponse(URI uri, int statusCode, HttpHeaders headers, byte[] body) {
        this.uri = uri;
        this.statusCode = statusCode;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Returns the stored array itself, so changes made by the caller show in this response.
     */
    public final byte[] getBody() {
        return body;
    }
}
