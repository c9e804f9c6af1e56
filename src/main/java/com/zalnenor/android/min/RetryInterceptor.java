package com.zalnenor.android.min;

/** Asks for the request to be sent again when the server answers with a 5xx status. */
public final class RetryInterceptor implements RequestInterceptor {
    @Override
    public PreparedRequest intercept(PreparedRequest request) {
        // Requests pass through unchanged.
        return request;
    }

    @Override
    public HttpResponse intercept(HttpResponse response) throws InterceptionException {
        // Only 5xx answers ask for a retry; 4xx and other answers pass through.
        if (response.statusCode >= 500) {
            throw new InterceptionException("server error " + response.statusCode, true);
        }
        return response;
    }
}
