/*
 * Base of the per-ad-type factories. It keeps the context, ad type, request options, result
 * factory and executor source that subclasses need when they build their loaders.
 */
package com.zalnenor.android.min;

import android.content.Context;

/** Creates the loaders of one ad type. */
public abstract class BaseAdFactory {
    public final Context baseContext;
    public final AdType baseAdType;
    public final ValueProvider requestOptions;
    public final ResultFactory baseResultFactory;
    /**
     * This field is protected, unlike the public ones above, so only subclasses reach the executor
     * source.
     */
    protected final ExecutorProvider executorProvider;

    public BaseAdFactory(Context context, AdType adType, ValueProvider requestOptions, ResultFactory resultFactory,
                         ExecutorProvider executorProvider) {
        this.baseContext = context;
        this.baseAdType = adType;
        this.requestOptions = requestOptions;
        this.baseResultFactory = resultFactory;
        this.executorProvider = executorProvider;
    }

    public abstract NativeAdLoader createLoader(Callback<AdResponse> onLoaded, Callback<AdException> onError);
}
