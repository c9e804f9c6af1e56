/*
 * Handles link loads inside an ad web view: a main-frame navigation is handed to an external
 * viewer through an ACTION_VIEW intent, logged at debug level, and reported to the web view's
 * interaction listener, while the web view itself never loads the URL.
 */
package com.melnoto.sdk.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melnoto.sdk.collect.Logger2;
import com.melnoto.sdk.listener.AdInteractionListener;

// Custom WebViewClient
public final class BannerWebViewClient extends WebViewClient {

    public final AdWebView delegate;

    public BannerWebViewClient(AdWebView delegate) {
        super();
        this.delegate = delegate;

    }



    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only main-frame requests with a URL count as clicks; any other request falls through to
        // return true, so it is not loaded either.
        if (request != null && request.isForMainFrame() && request.getUrl() != null) {
            AdWebView banner = this.delegate;
            if (Logger2.isLoggable(Log.DEBUG)) {
                Logger2.printLong(Log.DEBUG, Logger2.formatMessage(banner, "Banner click"));
            }
            Intent i = new Intent(Intent.ACTION_VIEW, request.getUrl());
            if (view != null) {
                Context context = view.getContext();
                if (context != null) {
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                    if (!(context instanceof Activity)) {
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    try {
                        context.startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        if (Logger2.isLoggable(Log.DEBUG)) {
                            Logger2.printLong(Log.DEBUG, Logger2.formatMessage(banner, "No activity to open click URL"));
                        }
                    }
                }
            }
            AdInteractionListener listener = delegate.getAdInteractionDelegate();
            if (listener != null) {
                listener.didClick();
            }
        }
        return true;
    }
}
