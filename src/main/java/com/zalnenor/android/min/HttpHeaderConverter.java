/*
 * Converts a request's headers into protobuf header values, one HttpHeadersValue per header name
 * holding all its values in list order; a null headers object gives an empty map instead of an
 * exception.
 */
package com.zalnenor.android.min;

import com.zalnenor.proto.Models$HttpHeadersValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Headers in their protobuf form. */
public final class HttpHeaderConverter {
    public static Map<String, Models$HttpHeadersValue> toProtoFromHeaders(HttpHeaders headers) {
        Map<String, Models$HttpHeadersValue> out = new HashMap<>();
        if (headers == null) {
            return out;
        }
        // Keys are copied as they stand, with no case folding or merging of names.
        for (Map.Entry<String, List<String>> e : headers.entries.entrySet()) {
            Models$HttpHeadersValue.HttpHeadersValueBuilder b = Models$HttpHeadersValue.newBuilder();
            b.addAllValues(e.getValue());
            out.put(e.getKey(), b.build());
        }
        return out;
    }

    private HttpHeaderConverter() {}
}
