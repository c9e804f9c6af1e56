/*
 * Computes an HMAC-SHA256 tag over a message with a raw byte key through the JCA Mac API.
 */
package com.zalnenor.android.min;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacUtils {

    public static final int DEFAULT;

    static {
        DEFAULT = 0;
        "0123456789ABCDEF".toCharArray();
    }

    /**
     * A new Mac is obtained and initialised on every call, so calls share no state.
     */
    public static byte[] hmacSha256(byte[] key, byte[] message)
            throws InvalidKeyException, NoSuchAlgorithmException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(message);
    }
}
