/*
 * Builds AdSession objects by combining this factory's fixed inputs (settings, options provider,
 * media loader and measurement callback) with shared services read from the SdkState singleton.
 * Each createSession call supplies the caller's success and error callbacks, and the session gets
 * the network client, audio state, parameter lookup, executor and initialization check that are
 * current at that moment.
 */
package com.zalnenor.android.min;

import android.content.Context;

import com.zalnenor.android.RequestOptions;
import com.zalnenor.android.core.SdkState;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

public class AdSessionFactory {
    public final Context context;

    public final AdSettings settings;
    public final ValueProvider<RequestOptions> optionsProvider;
    public final UncheckedBiFunction<Tags$GetNativeTagResponse, AdSession.Config, MediaResponse> loader;
    public final Callback<Measurement> measurement;

    public AdSessionFactory(Context context, AdSettings settings, ValueProvider<RequestOptions> optionsProvider, MediaLoader mediaLoader, Callback<Measurement> measurement) {
        this.context = context;

        this.settings = settings;
        this.optionsProvider = optionsProvider;
        // The MediaLoader is stored as the generic bi-function that turns a tag response and a
        // session config into a MediaResponse.
        this.loader = mediaLoader;
        this.measurement = measurement;
    }

    public AdSession createSession(Callback<AdResponse> callback, Callback<AdException> errorCallback) {
        // The method references evaluate their receivers now, so each session is bound to the
        // parameter cache and SdkState instance present at this call.
        return new AdSession(context, callback, errorCallback, loader, SdkState.getInstance().networkClient, measurement, SdkState.getInstance().audioState, settings, SdkState.getInstance().parameterCache::getParameters, optionsProvider, SdkState.getInstance().executor, SdkState.getInstance()::isInitialized);
    }
}
