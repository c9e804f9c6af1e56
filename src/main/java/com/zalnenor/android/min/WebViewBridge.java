/*
 * Sends commands to the bridge page by building JavaScript calls and evaluating them on the
 * WebView's thread.
 */
package com.zalnenor.android.min;

import android.webkit.WebView;

import org.json.JSONObject;

/** Calls the VPAID bridge page's JavaScript API (window.FAVpaidBridge). */
public final class WebViewBridge {
    public final WebView webView;

    public WebViewBridge(WebView webView) {
        this.webView = webView;
    }

    public void loadContent(String creativeUrl, int vpaidTimeout, String adParameters) {
        call("loadCreative", JSONObject.quote(creativeUrl), String.valueOf(vpaidTimeout), JSONObject.quote(adParameters));
    }

    public void call(String method, String... args) {
        // Arguments are joined unescaped, so each must already be a JavaScript literal. For
        // example, call("setAdVolume", "0") yields setAdVolume(0). The call is skipped when the
        // bridge object is absent.
        String js = "window.FAVpaidBridge && window.FAVpaidBridge." + method + "(" + String.join(",", args) + ");";
        webView.post(() -> webView.evaluateJavascript(js, null));
    }
}
