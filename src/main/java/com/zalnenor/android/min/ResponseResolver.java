/*
 * Builds GET tracking requests from URL templates. The fixed macros are filled first, then one
 * macro per header from the provider, each value URL-encoded, and the event's extra headers travel
 * along through a header interceptor.
 */
package com.zalnenor.android.min;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Turns a tracking URL into a GET request: replaces the VAST macros [TIMESTAMP], [CACHEBUSTING],
 * [ERRORCODE] (a VastErrorEvent's code) and each macro header [NAME] (ADVERTISING_ID, APPBUNDLE,
 * GDPR ...) by its value.
 */
public final class ResponseResolver implements ThrowingBiFunction<String, Measurement, HttpRequest> {
    public final ValueProvider<Collection<Header>> macros;
    private final Random random = new Random();

    public ResponseResolver(ValueProvider<Collection<Header>> macros) {
        this.macros = macros;
    }

    @Override
    public HttpRequest apply(String url, Measurement event) throws URISyntaxException {
        String resolved = url.trim();
        // A new formatter on each call because SimpleDateFormat is not thread-safe; in UTC the XXX
        // zone prints as Z.
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        resolved = replace(resolved, "TIMESTAMP", iso.format(new Date()));
        // Eight digits from 0 to 99999999, zero-padded, so 42 becomes 00000042.
        resolved = replace(resolved, "CACHEBUSTING", String.format(Locale.US, "%08d", random.nextInt(100000000)));
        if (event instanceof VastErrorEvent) {
            resolved = replace(resolved, "ERRORCODE", String.valueOf(((VastErrorEvent) event).vastErrorCode));
        }
        // Header macros run after the fixed ones, so a header named TIMESTAMP finds nothing left
        // to replace.
        Collection<Header> headers = macros == null ? null : macros.get();
        if (headers != null) {
            for (Header header : headers) {
                resolved = replace(resolved, header.getName(), header.getValue());
            }
        }
        List<RequestInterceptor> interceptors = new ArrayList<>();
        Map<String, String> extra = event == null ? null : event.getAdditionalHeaders();
        interceptors.add(new HeaderInterceptor(extra == null ? Collections.emptyMap() : extra));
        // Throws URISyntaxException when the filled-in URL is not a valid URI.
        return new HttpRequest(HttpMethod.GET, new URI(resolved), interceptors);
    }

    /**
     * Replaces every occurrence of the macro; a null value becomes empty, and encoding turns a b
     * into a+b.
     */
    private static String replace(String url, String name, String value) {
        String macro = "[" + name + "]";
        if (!url.contains(macro)) {
            return url;
        }
        try {
            return url.replace(macro, URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this branch does no more than empty the macro.
            return url.replace(macro, "");
        }
    }
}
