// Stand-in for the Google Mobile Ads SDK load error.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }

    /** The stand-ins' fill rule: an ad unit id or ad string naming "nofill" gets no ad. */
    public static LoadAdError forRequest(String adUnitId, AdRequest request) {
        boolean fill = stubs.ads.AdSim.fills(adUnitId, request == null ? null : request.getAdString());
        return fill ? null : noFill();
    }
}
