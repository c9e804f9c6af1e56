/*
 * Validates the app's client token once, at construction. It trims the string, decodes it from
 * base64, parses it as a ClientToken protobuf, and rejects it if the secret or publisher id is
 * empty.
 */
package com.zalnenor.android.min;

import android.util.Base64;

import com.zalnenor.proto.Auth$ClientToken;

/** The client token of the app: base64 of a ClientToken (client secret, publisher id). */
public final class ClientTokenHolder {
    public final Auth$ClientToken token;

    public ClientTokenHolder(String clientToken) throws InvalidArgumentException {
        if (clientToken == null || clientToken.trim().isEmpty()) {
            throw new InvalidArgumentException("the client token is empty", null);
        }
        // Any failure to decode or parse becomes an InvalidArgumentException that keeps the cause.
        try {
            token = Auth$ClientToken.parseFrom(Base64.decode(clientToken.trim(), Base64.DEFAULT));
        } catch (Exception e) {
            throw new InvalidArgumentException("the client token is invalid", e);
        }
        // A parse can succeed on bytes that set neither field, because absent protobuf fields read
        // as empty. Emptiness is therefore checked on its own.
        if (token.getClientSecret().isEmpty() || token.getPublisherId().isEmpty()) {
            throw new InvalidArgumentException("the client token is invalid", null);
        }
    }

    public Auth$ClientToken getToken() {
        return token;
    }
}
