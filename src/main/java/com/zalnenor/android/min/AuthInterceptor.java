/*
 * Signs each outgoing request. A RequestSigner built from the client token supplies the nonce,
 * signature and timestamp, and these are packed with the token's publisher id into a protobuf
 * header. The header is serialized and base64-encoded. Responses pass through unchanged.
 */
package com.zalnenor.android.min;

import android.util.Base64;

import com.google.protobuf.ByteString;
import com.zalnenor.proto.Auth$AuthorizationHeader;

/**
 * Signs each request with the client token: header "Authorization" holds the base64 of an
 * AuthorizationHeader (nonce, signature, publisher id, timestamp).
 */
public final class AuthInterceptor implements RequestInterceptor {
    public static final String HEADER = "Authorization";

    public final ClientTokenHolder clientToken;

    public AuthInterceptor(ClientTokenHolder clientToken) {
        this.clientToken = clientToken;
    }

    @Override
    public PreparedRequest intercept(PreparedRequest request) throws InterceptionException {
        // Without a token there is nothing to sign, so the request is refused before any signing
        // work.
        if (clientToken == null) {
            throw new InterceptionException("no client token", false);
        }
        // A new signer is built for every intercepted request. Any exception it throws is turned
        // into an InterceptionException whose message carries the cause.
        final RequestSigner signer;
        try {
            signer = new RequestSigner(clientToken);
        } catch (Exception e) {
            throw new InterceptionException("signing failed: " + e, false);
        }
        Auth$AuthorizationHeader header = Auth$AuthorizationHeader.newBuilder()
                .setNonce(ByteString.copyFrom(signer.getNonce()))
                .setSignature(ByteString.copyFrom(signer.getSignature()))
                .setPublisherId(clientToken.getToken().getPublisherId())
                .setTimestamp(signer.getTimestamp())
                .build();
        // NO_WRAP keeps the base64 on one line, because a line break inside an HTTP header value
        // would split the header.
        request.headers.put(HEADER, Base64.encodeToString(header.toByteArray(), Base64.NO_WRAP));
        return request;
    }

    @Override
    public HttpResponse intercept(HttpResponse response) {
        return response;
    }
}
