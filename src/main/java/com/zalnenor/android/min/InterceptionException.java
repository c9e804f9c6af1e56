package com.zalnenor.android.min;

/** Thrown by an interceptor to abort a request; with retry set, the request is sent again. */
public final class InterceptionException extends Exception {
    public final boolean retry;

    public InterceptionException(String message, boolean retry) {
        super(message);
        // HttpRequest.fetch sends the request again only when this is set, up to three runs in
        // all.
        this.retry = retry;
    }
}
