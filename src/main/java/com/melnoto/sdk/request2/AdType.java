/*
 * Ad types, each carrying a one-letter code: v for video, b for banner, n for native.
 */
package com.melnoto.sdk.request2;

import java.io.Serializable;

public enum AdType implements Serializable {
    VIDEO("v"),
    BANNER("b"),
    NATIVE("n");

    public final String code;

    private AdType(String code) {
        this.code = code;
    }
}
