/*
 * Runs ad requests. request checks initialization, then on the executor merges the custom
 * parameters with the settings' macros, fetches the placement's tag and passes it to mediaLoader
 * for the media. The outcome, an ad or an AdException, is posted to the main thread through
 * UiDispatcher. The one exception is the not-initialized error, which is reported at once on the
 * caller's thread. fetchTag is static and works only from its arguments. It maps HTTP and network
 * failures to no-fill or connectivity errors.
 */
package com.zalnenor.android.min;

import android.content.Context;

import com.zalnenor.android.RequestOptions;
import com.zalnenor.proto.Tags$GetNativeTagRequest;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * One ad request: asks the API for the placement's tag (POST 1/native/tags), loads the VAST
 * document it names and hands the ad on (main thread), or the error.
 */
public final class AdSession {
    /**
     * Identifies the request to the media loader by its placement and the caller's request ID.
     */
    public static final class Config {
        public final String placementId;
        public final String requestId;

        public Config(String placementId, String requestId) {
            this.placementId = placementId;
            this.requestId = requestId;
        }
    }

    public final Context context;
    public final Callback<AdResponse> onResponse;
    public final Callback<AdException> onError;
    public final UncheckedBiFunction<Tags$GetNativeTagResponse, Config, MediaResponse> mediaLoader;
    public final SessionSupplier<Session> sessions;
    public final Callback<Measurement> measurement;
    public final VisibilityTracker audioState;
    public final AdSettings settings;
    public final ValueProvider<Map<String, String>> parameters;
    public final ValueProvider<RequestOptions> options;
    public final Executor executor;
    public final ValueProvider<Boolean> initialized;

    public AdSession(Context context, Callback<AdResponse> onResponse, Callback<AdException> onError,
                     UncheckedBiFunction<Tags$GetNativeTagResponse, Config, MediaResponse> mediaLoader,
                     SessionSupplier<Session> sessions, Callback<Measurement> measurement, VisibilityTracker audioState,
                     AdSettings settings, ValueProvider<Map<String, String>> parameters, ValueProvider<RequestOptions> options,
                     Executor executor, ValueProvider<Boolean> initialized) {
        this.context = context;
        this.onResponse = onResponse;
        this.onError = onError;
        this.mediaLoader = mediaLoader;
        this.sessions = sessions;
        this.measurement = measurement;
        this.audioState = audioState;
        this.settings = settings;
        this.parameters = parameters;
        this.options = options;
        this.executor = executor;
        this.initialized = initialized;
    }

    public void request(String placementId, String requestId) {
        // Checked before any work is queued. This error is delivered synchronously on the calling
        // thread, unlike the errors from the executor.
        if (!initialized.get()) {
            onError.accept(new SdkErrorInfo("the SDK is not initialized", null, placementId, requestId));
            return;
        }
        executor.execute(() -> {
            try {
                // A fresh copy on each run, so adding macros never changes the map the provider
                // returned.
                Map<String, String> macros = new HashMap<>(parameters.get());
                // Settings macros are put after the custom parameters, so a macro wins over a
                // parameter of the same name. A missing provider or a null collection adds
                // nothing.
                Collection<Header> headers = settings.macros == null ? null : settings.macros.get();
                if (headers != null) {
                    for (Header header : headers) {
                        macros.put(header.getName(), String.valueOf(header.getValue()));
                    }
                }
                Tags$GetNativeTagResponse tag = fetchTag(sessions, placementId, options.get(), macros, settings.adType);
                // A media failure comes back in media.error and goes to onError. Otherwise the tag
                // and the loaded ad form the response.
                MediaResponse media = mediaLoader.apply(tag, new Config(placementId, requestId));
                if (media.error != null) {
                    UiDispatcher.post(() -> onError.accept(media.error));
                } else {
                    AdResponse response = new AdResponse(0, tag, media.ad);
                    UiDispatcher.post(() -> onResponse.accept(response));
                }
            } catch (AdException e) {
                // Failures thrown by fetchTag, such as no fill or no connectivity, reach onError
                // on the main thread.
                UiDispatcher.post(() -> onError.accept(e));
            }
        });
    }

    /** The tag of the placement; no tag (404) is a no fill, other failures a connectivity error. */
    public static Tags$GetNativeTagResponse fetchTag(SessionSupplier<Session> sessions, String placementId, RequestOptions options,
                                                    Map<String, String> macros, AdType adType) throws AdException {
        try {
            // Getting the session can itself fail. SdkState's supplier throws status 0 before
            // init, which ends up as a connectivity error below.
            Session session = sessions.get();
            Tags$GetNativeTagRequest.GetNativeTagRequestBuilder request = Tags$GetNativeTagRequest.newBuilder()
                    .setSessionId(session.id)
                    .setPlacementId(placementId)
                    .setAdType(adType == null ? 0 : adType.ordinal())
                    .setMacros(macros);
            // The content URL is sent only when the options carry one.
            if (options != null && options.getContentURL() != null) {
                request.setContentUrl(options.getContentURL());
            }
            return new ProtoRequest<>(ApiUrl.toApiUri("1/native/tags"), Tags$GetNativeTagResponse::parseFrom)
                    .parseResponse(request.build()).value;
        } catch (HttpStatusException e) {
            // Only 404 means there is no tag for the placement; for example, a 500, or the 0
            // raised before init, is treated as no connectivity.
            if (e.statusCode == 404) {
                throw new NoFillException(placementId, null, placementId, null, new HashSet<>());
            }
            throw new NoConnectivityException(e, placementId, null);
        } catch (NetworkException e) {
            throw new NoConnectivityException(e, placementId, null);
        }
    }
}
