/*
 * Receives JSON messages from page scripts and parses them on the calling thread. It then posts
 * the parsed asset states, events or asset parse errors to the given handler, where the current
 * listener, if any, receives them. Listeners are read when the posted task runs rather than when
 * the message arrives, so clearing a listener drops messages still queued.
 */
package com.zalnenor.android.min;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public final class VpaidJsBridge  {

    /**
     * JavascriptInterface methods are not called on the main thread, so all results are posted
     * through this handler.
     */
    public final Handler handler;

    public Callback<VpaidAssetState> assetListener;
    public Callback<VpaidEvent> eventListener;
    public Callback<Exception> errorListener;

    public VpaidJsBridge(Handler handler) {
        this.handler = handler;
    }

    public final void setAssetListener(Callback<VpaidAssetState> listener) {
        assetListener = listener;
    }

    public final void setErrorListener(Callback<Exception> listener) {
        errorListener = listener;
    }

    public final void setEventListener(Callback<VpaidEvent> listener) {
        eventListener = listener;
    }

    @JavascriptInterface
    public void onAssetUpdate(String assetJson) {

        try {
            // A JSONException or IllegalArgumentException during parsing goes to the error
            // listener instead, also through the handler.
            final VpaidAssetState assetEvent = new VpaidAssetState(new JSONObject(assetJson));
            handler.post(() -> {

                if (assetListener != null) {

                    assetListener.accept(assetEvent);
                }
            });

        } catch (JSONException | IllegalArgumentException e) {

            handler.post(() -> {
                if (errorListener != null) {
                    errorListener.accept(e);
                }
            });
        }


    }

    @JavascriptInterface
    public void onEvent(String eventJson) {

        try {

            // Unlike asset updates, events that fail to parse are not passed to any listener.
            final VpaidEvent vpaidEvent = new VpaidEvent(new JSONObject(eventJson));
            handler.post(() -> {

                if (eventListener != null) {
                    eventListener.accept(vpaidEvent);
                }
            });

        } catch (JSONException | IllegalArgumentException e) {
            e.getMessage();
        }

    }
}
