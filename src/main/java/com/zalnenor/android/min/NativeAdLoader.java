/*
 * On a background executor, fetches the placement's tag with headers built for that placement,
 * converts it, reports a network_response event, then loads and parses its VAST document. The
 * outcome is posted to the UI thread: onLoaded with the built result, or onError with the
 * AdException. One token guards every delivery, so cancel stops results not yet delivered for all
 * loads made through this loader.
 */
package com.zalnenor.android.min;

import android.content.Context;

import com.zalnenor.android.FeedAdSdkOptions;
import com.zalnenor.android.RequestOptions;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.HashMap;
import java.util.Map;

/** Loads one ad of a placement (tag, then VAST) for a standalone or interstitial request. */
public final class NativeAdLoader {
    /**
     * Identifiers handed to the result factory with the tag and the parsed ad.
     */
    public static final class LoaderParams {
        public final String placementId;
        public final String requestId;

        public LoaderParams(String placementId, String requestId) {
            this.placementId = placementId;
            this.requestId = requestId;
        }
    }

    public final Context context;
    public final Callback<AdResponse> onLoaded;
    public final Callback<AdException> onError;
    public final ResultFactory<Tags$GetNativeTagResponse, LoaderParams, AdResult> resultFactory;
    public final DeviceInfo deviceInfo;
    public final SessionSupplier<Session> sessionProvider;
    public final AdType adType;
    public final Mapper<String, Map> headers;
    public final AdRequestQueue eventSender;
    public final ValueProvider<RequestOptions> requestOptions;
    public final ExecutorProvider executorProvider;
    public final ValueProvider<FeedAdSdkOptions> sdkOptions;
    public final Mapper<Tags$GetNativeTagResponse, Tags$GetNativeTagResponse> tagConverter;
    /**
     * Shared by all loads; cancel clears it and nothing in this class sets it again.
     */
    public final CancellationToken token = new CancellationToken();

    public NativeAdLoader(Context context, Callback<AdResponse> onLoaded, Callback<AdException> onError,
                          ResultFactory<Tags$GetNativeTagResponse, LoaderParams, AdResult> resultFactory, DeviceInfo deviceInfo,
                          SessionSupplier<Session> sessionProvider, AdType adType, Mapper<String, Map> headers,
                          AdRequestQueue eventSender, ValueProvider<RequestOptions> requestOptions,
                          ExecutorProvider executorProvider, ValueProvider<FeedAdSdkOptions> sdkOptions,
                          Mapper<Tags$GetNativeTagResponse, Tags$GetNativeTagResponse> tagConverter) {
        this.context = context;
        this.onLoaded = onLoaded;
        this.onError = onError;
        this.resultFactory = resultFactory;
        this.deviceInfo = deviceInfo;
        this.sessionProvider = sessionProvider;
        this.adType = adType;
        this.headers = headers;
        this.eventSender = eventSender;
        this.requestOptions = requestOptions;
        this.executorProvider = executorProvider;
        this.sdkOptions = sdkOptions;
        this.tagConverter = tagConverter;
    }

    @SuppressWarnings("unchecked")
    public void load(String placementId, String requestId) {
        executorProvider.getExecutor().execute(() -> {
            try {
                // The placement's headers are copied into a fresh map used as the request macros.
                Map<String, String> macros = new HashMap<String, String>(headers.apply(placementId));
                Tags$GetNativeTagResponse tag = tagConverter.apply(
                        AdSession.fetchTag(sessionProvider, placementId, requestOptions.get(), macros, adType));
                // Sent before the VAST fetch, so the tag's arrival is recorded even when the media
                // then fails.
                eventSender.accept(new NetworkResponseEvent(placementId, tag.getTag().getId(), tag), null);
                MediaResponse media = new MediaLoader().apply(tag, new AdSession.Config(placementId, requestId));
                // MediaLoader reports failures in media.error instead of throwing, so they reach
                // onError here.
                if (media.error != null) {
                    UiDispatcher.post(() -> token.runIfActive(() -> onError.accept(media.error)));
                } else {
                    // The result is built on the background thread; only delivery moves to the UI
                    // thread.
                    AdResult result = resultFactory.create(tag, new LoaderParams(placementId, requestId), media.ad);
                    UiDispatcher.post(() -> token.runIfActive(() -> onLoaded.accept(result)));
                }
            } catch (AdException e) {
                // A failed tag fetch reaches onError the same way, on the UI thread and behind the
                // token.
                UiDispatcher.post(() -> token.runIfActive(() -> onError.accept(e)));
            }
        });
    }

    /**
     * Only stops delivery; work already running on the executor goes on.
     */
    public void cancel() {
        token.active.set(false);
    }
}
