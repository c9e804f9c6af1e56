/*
 * Posts a serialized protobuf message through the inherited post and turns the response body into
 * T with the parser, returning both the value and the raw response.
 */
package com.zalnenor.android.min;

import com.google.protobuf.MessageLite;

import java.net.URI;

/**
 * a POST request with a protocol buffer request and response
 *
 * @param <T> the response type
 */
public final class ProtoRequest<T> extends EventPostRequest {

    public final ThrowingFunction<byte[], T> parser;

    public ProtoRequest(final URI uri, final ThrowingFunction<byte[], T> parser) {
        super(uri);
        // The parser must be non-null, so parseResponse never meets a missing parser.
        this.parser = Preconditions.requireNonNull(parser);
    }


    public final Result<T> parseResponse(MessageLite requestMessage) throws HttpStatusException, NetworkException {
        // A null message posts a null body.
        final ApiResponse resp = this.post(requestMessage != null ? requestMessage.toByteArray() : null);
        try {
            final T body = parser.apply(resp.getBody());
            return new Result<>(body, resp);
        } catch (final Throwable t) {
            throw new NetworkException(t);
        }
    }

    public static final class Result<T> {
        public final T value;
        public final ApiResponse metadata;

        public Result(final T value, final ApiResponse metadata) {
            this.value = value;
            this.metadata = metadata;
        }
    }
}
