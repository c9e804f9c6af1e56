/*
 * Ad shown in a WebView. loadContent fetches the asset's HTML with an HtmlLoader on the AsyncTask
 * thread pool, then loads the result into this view with a base URL reduced to scheme and host.
 * Load errors go to errorListener when one is set. dispose cancels a pending load, finishes any
 * viewability session and destroys the WebView.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

public final class WebViewAd extends WebViewBase {
    public ViewabilitySession viewabilitySession;
    public HtmlLoader contentLoader;
    public boolean pageLoaded = false;

    public WebViewAd(Context context, AdResponse response, Callback vastEventListener, Runnable onContentLoaded) {
        super(context, response, vastEventListener);
        setWebViewClient(new AdWebViewClient(this, response, vastEventListener, onContentLoaded));
    }

    @Override
    public final void loadContent(MediaAsset asset) {
        String url = asset.getUri().toString();

        contentLoader = new HtmlLoader(context, error -> {
            Callback callback = errorListener;
            if (callback != null) {
                callback.accept(error);
            }
        }, result -> renderResult(url, result));

        contentLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    private void renderResult(String url, HtmlLoader.Result result) {
        Uri baseUri;
        try {
            // If parsing the base class's baseUrl throws, for example when it is null, the asset's
            // own URL is used instead.
            baseUri = Uri.parse(baseUrl);
        } catch (Exception ex) {
            baseUri = Uri.parse(url);
        }
        // Keeps only the scheme and host, dropping any port, path and query.
        final String baseUrl = baseUri.getScheme() + "://" + baseUri.getHost();
        loadDataWithBaseURL(baseUrl, result.data, result.mimeType, result.encoding, null);
    }

    @Override
    public final void dispose() {
        if (contentLoader != null) {
            // Passing false lets a background load that is already running finish rather than
            // interrupting it.
            contentLoader.cancel(false);
        }
        if (viewabilitySession != null) {
            viewabilitySession.finish();
        }
        destroy();
    }
}
