/*
 * Each get builds a fresh request from the factory, sends it to the sessions endpoint and returns
 * the parsed session response; HTTP status and network failures reach the caller.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Sessions$CreateNativeSessionResponse;

/** Creates a session at the API (POST 1/native/sessions). */
public final class SessionFetcher {
    public final SessionRequestFactory factory;

    public SessionFetcher(SessionRequestFactory factory) {
        this.factory = factory;
    }

    public Sessions$CreateNativeSessionResponse get() throws HttpStatusException, NetworkException {
        return new ProtoRequest<>(ApiUrl.toApiUri("1/native/sessions"), Sessions$CreateNativeSessionResponse::parseFrom)
                .parseResponse(factory.createRequest()).value;
    }
}
