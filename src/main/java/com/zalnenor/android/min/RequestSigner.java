package com.zalnenor.android.min;

import com.google.protobuf.ByteString;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * This class represents a signature for a request. It consists of the signature itself and all
 * other attributes necessary to confirm the signature (a random number and a timestamp). The
 * signature is created from a client secret, the random number and the timestamp.
 */
public final class RequestSigner {
    public final byte[] signature;
    public final byte[] nonce;
    public final long timestamp;

    /**
     * creates a new, random signature
     *
     * @param clientToken the holder of the client token with the secret
     * @throws UnsupportedEncodingException if the encoder malfunctions
     * @throws NoSuchAlgorithmException     if the security subsystem malfunctions
     */
    public RequestSigner(final ClientTokenHolder clientToken) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The nonce and timestamp must be set before sign(), which reads both fields.
        nonce = generateNonce();
        timestamp = System.currentTimeMillis();
        signature = sign(clientToken.getToken().getClientSecret());
    }

    /**
     * Created lazily once and shared by all calls; creation is guarded by the class lock.
     */
    public static SecureRandom secureRandom;

    /**
     * Each call returns 16 fresh random bytes.
     */
    public static byte[] generateNonce() {
        final byte[] nonce = new byte[16];
        final SecureRandom random;
        synchronized (RequestSigner.class) {
            if (secureRandom == null) {
                secureRandom = new SecureRandom();
            }
            random = secureRandom;
        }
        random.nextBytes(nonce);
        return nonce;
    }

    public final byte[] getSignature() {
        return signature;
    }

    public final byte[] getNonce() {
        return nonce;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    /**
     * creates a new signature from a given random number and timestamp
     *
     * @param clientSecret the shared secret for signing
     * @param randomNumber a one-time random number
     * @param timestamp the number of millis since 1970-01-01 (epoch, UTC)
     * @throws UnsupportedEncodingException if the encoder malfunctions
     * @throws NoSuchAlgorithmException     if the security subsystem malfunctions
     */
    public RequestSigner(final String clientSecret, final ByteString randomNumber, final long timestamp)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The fields are assigned before sign() for the same reason as in the other constructor.
        nonce = randomNumber.toByteArray();
        this.timestamp = timestamp;
        signature = sign(clientSecret);
    }

    /**
     * creates the signature: the SHA-256 digest of the client secret, a newline, the random
     * number, a newline and the timestamp
     *
     * @param clientSecret the secret for the signature
     * @return the signature
     * @throws UnsupportedEncodingException if the encoder malfunctions
     * @throws NoSuchAlgorithmException     if the security subsystem malfunctions
     */
    public final byte[] sign(String clientSecret) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The input is the secret, "\n", the raw nonce, "\n" and the decimal timestamp. The text
        // parts are UTF-8.
        final byte[] nl = "\n".getBytes("UTF-8");
        final byte[] firstPart = clientSecret.getBytes("UTF-8");
        final byte[] timestampPart = String.valueOf(timestamp).getBytes("UTF-8");
        final byte[][] renderables = new byte[][]{firstPart, nl, nonce, nl, timestampPart};
        // Example: a 10-byte secret, a 16-byte nonce and timestamp 123456789 give 10+1+16+1+9 = 37
        // bytes.
        int length = 0;
        for (final byte[] r : renderables) {
            length += r.length;
        }
        byte[] data = new byte[length];
        int pos = 0;
        for (final byte[] r : renderables) {
            for (final byte b : r) {
                data[pos++] = b;
            }
        }
        final int algorithm = HmacUtils.DEFAULT;
        // A plain SHA-256 digest of the whole input, always 32 bytes.
        return MessageDigest.getInstance("SHA-256").digest(data);
    }
}
