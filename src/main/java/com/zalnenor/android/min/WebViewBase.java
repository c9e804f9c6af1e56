/*
 * Base WebView for web and VPAID creatives. It enables JavaScript and autoplay and holds the
 * listener fields that a renderer fills through the setters. Loading and teardown are left to
 * loadContent and dispose in subclasses.
 */
package com.zalnenor.android.min;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/** WebView of a web or VPAID creative with the listeners its renderer sets. */
public abstract class WebViewBase extends WebView {
    public final Context context;
    public final AdResponse adResponse;
    public Callback<Exception> errorListener;
    public Callback<VerificationData> vastEventListener;
    public Callback<Boolean> completionListener;
    public Runnable clickOutListener;
    public Callback<PlayableAd> loadedListener;
    public MediaAsset mediaAsset;
    public ScreenSpec viewBounds;
    public String baseUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings("unchecked")
    public WebViewBase(Context context, AdResponse adResponse, Callback vastEventListener) {
        super(context);
        this.context = context;
        this.adResponse = adResponse;
        this.vastEventListener = vastEventListener;
        // The default completion listener maps the skipped flag to skip or complete. It reads the
        // vastEventListener field at call time, so a listener set later through
        // setOnVastEventListener receives the event.
        this.completionListener = skipped -> {
            if (this.vastEventListener != null) {
                this.vastEventListener.accept(skipped ? VerificationData.skip : VerificationData.complete);
            }
        };
        getSettings().setJavaScriptEnabled(true);
        // Lets media start without a user tap, so creatives can play on their own.
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    public void setOnErrorListener(Callback<Exception> listener) {
        errorListener = listener;
    }

    public void setOnLoadedListener(Callback<PlayableAd> listener) {
        loadedListener = listener;
    }

    public void setOnClickOutListener(Runnable listener) {
        clickOutListener = listener;
    }

    public void setOnVastEventListener(Callback<VerificationData> listener) {
        vastEventListener = listener;
    }

    public abstract void loadContent(MediaAsset asset);

    public abstract void dispose();
}
