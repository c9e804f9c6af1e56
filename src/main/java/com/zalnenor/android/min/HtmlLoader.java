/*
 * Downloads the first URL given to execute with a GET on an AsyncTask background thread. It
 * accepts only 2xx statuses and decodes the body as UTF-8. onPostExecute, which AsyncTask runs on
 * the main thread, then hands either the result to onResult or the caught exception to onError.
 */
package com.zalnenor.android.min;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/** Fetches an HTML creative in the background. */
@SuppressWarnings("deprecation")
public final class HtmlLoader extends AsyncTask<String, Void, HtmlLoader.Result> {
    public static final class Result {
        public final String data;
        public final String mimeType;
        public final String encoding;

        public Result(String data, String mimeType, String encoding) {
            this.data = data;
            this.mimeType = mimeType;
            this.encoding = encoding;
        }
    }

    public final Context context;
    public final Callback<Exception> onError;
    public final Callback<Result> onResult;
    /**
     * Written in doInBackground and read in onPostExecute. AsyncTask orders these two steps, so no
     * extra synchronization is used.
     */
    private Exception failure;

    public HtmlLoader(Context context, Callback<Exception> onError, Callback<Result> onResult) {
        this.context = context;
        this.onError = onError;
        this.onResult = onResult;
    }

    @Override
    protected Result doInBackground(String... urls) {
        try {
            // Only urls[0] is used. Calling execute with no URL throws inside the try and ends in
            // onError.
            ApiResponse response = new HttpRequest(HttpMethod.GET, new URI(urls[0]), Collections.emptyList()).fetch(null);
            if (response.statusCode < 200 || response.statusCode >= 300) {
                throw new java.io.IOException("HTTP " + response.statusCode);
            }
            String type = response.headers.getFirstValue("Content-Type");
            // Parameters such as charset are dropped, so "text/html; charset=ISO-8859-1" gives
            // "text/html" while the body is still decoded as UTF-8. A missing header gives
            // "text/html".
            String mime = type == null ? "text/html" : type.split(";")[0].trim();
            return new Result(new String(response.body, StandardCharsets.UTF_8), mime, "UTF-8");
        } catch (Exception e) {
            // Returning null tells onPostExecute that the stored exception should be passed on.
            failure = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        if (result != null) {
            onResult.accept(result);
        } else {
            onError.accept(failure);
        }
    }
}
