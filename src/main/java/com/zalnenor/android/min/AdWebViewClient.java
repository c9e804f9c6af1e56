package com.zalnenor.android.min;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

/** Page events of a web creative: loaded, click-outs, errors. */
public final class AdWebViewClient extends WebViewClient {
    public final WebViewAd webView;
    public final AdResponse adResponse;
    public final Callback vastEvents;
    public final Runnable onGone;

    public AdWebViewClient(WebViewAd webView, AdResponse adResponse, Callback vastEvents, Runnable onGone) {
        this.webView = webView;
        this.adResponse = adResponse;
        this.vastEvents = vastEvents;
        this.onGone = onGone;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!webView.pageLoaded) {
            webView.pageLoaded = true;
            if (webView.loadedListener != null) {
                webView.loadedListener.accept(new StaticPlayable((int) adResponse.adData.getDuration()));
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (!webView.pageLoaded) {
            return false;
        }
        if (webView.clickOutListener != null) {
            webView.clickOutListener.run();
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()))
                    .addCategory(Intent.CATEGORY_BROWSABLE).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception ignored) {
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame() && webView.errorListener != null) {
            webView.errorListener.accept(new IOException("web creative failed: " + error.getDescription()));
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if (onGone != null) {
            onGone.run();
        }
        return true;
    }

    /** A web creative without its own player: it plays for the ad's duration. */
    public static final class StaticPlayable implements PlayableAd {
        private final int duration;
        private long shown;
        private long startedAt = -1;

        public StaticPlayable(int duration) {
            this.duration = duration;
        }

        @Override public int getDuration() { return duration; }

        @Override
        public int getPosition() {
            long running = startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt;
            return (int) Math.min(duration, shown + running);
        }

        @Override
        public void pause() {
            if (startedAt >= 0) {
                shown += SystemClock.uptimeMillis() - startedAt;
                startedAt = -1;
            }
        }

        @Override
        public void start() {
            if (startedAt < 0) {
                startedAt = SystemClock.uptimeMillis();
            }
        }

        @Override public void release() { startedAt = -1; }
        @Override public void mute() { }
        @Override public void handleVastEvent(VisibilityTracker.Event event) { }
    }
}
