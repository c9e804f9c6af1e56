/*
 * Holds request parameters as a mutable string-to-string map, created empty with each instance.
 */
package com.melnoto.sdk.request;

import java.util.HashMap;

import kotlin.collections.MapsKt;

public final class RequestParams {
    public HashMap<String, String> params;

    public RequestParams() {
        MapsKt.emptyMap();
        params = new HashMap<>();
    }
}
