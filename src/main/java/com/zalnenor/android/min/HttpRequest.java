/*
 * Sends one HTTP request over HttpURLConnection. Each interceptor rewrites the prepared request in
 * list order before sending, then the raw response in the same order after reading. fetch retries
 * when an interceptor asks for it and returns any status. post wraps fetch and turns failures and
 * non-2xx statuses into HttpStatusException. Each attempt opens and disconnects its own
 * connection.
 */
package com.zalnenor.android.min;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

/** An HTTP request run through its interceptors, both ways. */
public class HttpRequest {
    public final HttpMethod method;
    public final URI uri;
    public final List<RequestInterceptor> interceptors;

    public HttpRequest(HttpMethod method, URI uri, List<RequestInterceptor> interceptors) {
        this.method = method;
        this.uri = uri;
        this.interceptors = interceptors;
    }

    /** Sends the request and gives the response whatever its status. */
    public final ApiResponse fetch(byte[] body) throws IOException, InterceptionException {
        // Attempts 0, 1 and 2 run, so there are at most three. A retryable InterceptionException
        // on attempt 0 or 1 loops again; on attempt 2, or with retry false, it is rethrown. An
        // IOException ends the loop at once.
        for (int attempt = 0; ; attempt++) {
            try {
                return execute(body);
            } catch (InterceptionException e) {
                if (!e.retry || attempt >= 2) {
                    throw e;
                }
            }
        }
    }

    /** Sends the body; a status outside 2xx or a failed connection is an HttpStatusException. */
    public final ApiResponse post(byte[] body) throws HttpStatusException {
        final ApiResponse response;
        try {
            response = fetch(body);
        } catch (IOException | InterceptionException e) {
            // Status 0 means no status was read; the URI is the message and the original exception
            // the cause.
            throw new HttpStatusException(0, uri.toString(), e);
        }
        // Example: 204 passes; 199 or 301 throws with that status and no cause.
        if (response.statusCode < 200 || response.statusCode >= 300) {
            throw new HttpStatusException(response.statusCode, uri.toString(), null);
        }
        return response;
    }

    private ApiResponse execute(byte[] body) throws IOException, InterceptionException {
        PreparedRequest request = new PreparedRequest(method, uri, body);
        for (RequestInterceptor interceptor : interceptors) {
            request = interceptor.intercept(request);
        }
        HttpURLConnection connection = (HttpURLConnection) request.uri.toURL().openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(request.method.name());
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only POST writes a body; a body given with GET is dropped.
            if (request.body != null && request.method == HttpMethod.POST) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.body);
                }
            }
            int status = connection.getResponseCode();
            // For 4xx and 5xx the error stream is read, which may be null; readAll then gives an
            // empty array.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = readAll(in);
            HttpResponse response = new HttpResponse(status, new HttpHeaders(connection.getHeaderFields()), bytes);
            // The result carries the URI after request interception, not necessarily the one this
            // object holds.
            for (RequestInterceptor interceptor : interceptors) {
                response = interceptor.intercept(response);
            }
            return new ApiResponse(request.uri, response.statusCode, response.headers, response.body);
        } finally {
            // Runs on success and on every exception, including one thrown by a response
            // interceptor.
            connection.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
