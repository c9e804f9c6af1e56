// Stand-in for the Google Mobile Ads SDK bidding signals: the query encodes the format, ad unit and request agent.
package com.google.android.gms.ads.query;

import android.content.Context;
import android.util.Base64;
import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;
import java.nio.charset.StandardCharsets;
import stubs.ads.AdSim;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request, String adUnitId, QueryInfoGenerationCallback callback) {
        // The stub's query is just Base64 of format, ad unit and agent; the real SDK returns
        // opaque signals.
        final String plain = format.name() + "|" + adUnitId + "|" + request.getRequestAgent();
        AdSim.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onFailure("Missing ad unit id");
            } else {
                callback.onSuccess(new QueryInfo(Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
            }
        });
    }
}
