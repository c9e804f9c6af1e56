package com.zalnenor.android.min;

/** An API request ended with a non-2xx status, or could not reach the server (status 0). */
public final class HttpStatusException extends Exception {
    public final int statusCode;

    public HttpStatusException(int statusCode, String message, Throwable cause) {
        // The message reads, for example, "HTTP 404: " followed by the request URI that post
        // passes in.
        super("HTTP " + statusCode + ": " + message, cause);
        this.statusCode = statusCode;
    }
}
