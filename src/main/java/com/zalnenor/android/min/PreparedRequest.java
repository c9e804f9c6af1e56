package com.zalnenor.android.min;

import java.net.URI;
import java.util.LinkedHashMap;
import java.util.Map;

/** A request about to be sent: interceptors may change its headers. */
public final class PreparedRequest {
    public final HttpMethod method;
    public final URI uri;
    /**
     * Keeps the order in which interceptors add headers; putting the same name again replaces its
     * value in place.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final byte[] body;

    public PreparedRequest(HttpMethod method, URI uri, byte[] body) {
        this.method = method;
        this.uri = uri;
        this.body = body;
    }
}
