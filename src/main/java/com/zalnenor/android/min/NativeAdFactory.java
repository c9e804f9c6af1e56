/*
 * Builds the two parts of a native ad. The first is a loader wired to the shared device, session,
 * header and event services. The second is the ad object, which hands a loaded response to the
 * feed ad service's player. The constructor keeps its own copies of the context, ad type and
 * providers for createLoader, and also passes several of them to the base factory.
 */
package com.zalnenor.android.min;

import android.content.Context;

import com.zalnenor.android.FeedAdSdkOptions;
import com.zalnenor.android.RequestOptions;
import com.zalnenor.proto.Tags$GetNativeTagResponse;

import java.util.Map;

public final class NativeAdFactory extends BaseAdFactory {

    public final Context context;
    public final AdType adType;
    public final ResultFactory<Tags$GetNativeTagResponse, NativeAdLoader.LoaderParams, AdResult> resultFactory;
    public final Mapper<Tags$GetNativeTagResponse, Tags$GetNativeTagResponse> tagConverter;
    public final ValueProvider<RequestOptions> requestOptionsProvider;
    public final ValueProvider<FeedAdSdkOptions> sdkOptionsProvider;

    /**
     * The raw-typed parameters are assigned to generic fields with no checks, so callers must pass
     * a Mapper and ValueProviders of the declared element types.
     */
    public NativeAdFactory(Context context, AdType adType, TagResultFactory resultFactory, Mapper tagConverter, ValueProvider requestOptionsProvider, ExecutorProvider executorProvider, ValueProvider sdkOptionsProvider) {
        super(context, adType, requestOptionsProvider, resultFactory, executorProvider);
        this.context = context;
        this.adType = adType;
        this.resultFactory = resultFactory;
        this.tagConverter = tagConverter;
        this.requestOptionsProvider = requestOptionsProvider;
        this.sdkOptionsProvider = sdkOptionsProvider;
    }

    @Override
    public final NativeAdLoader createLoader(Callback<AdResponse> onLoaded, Callback<AdException> onError) {
        // Queries the service locator on each call, so every loader receives the services
        // registered at that moment. The header store's getHeaders is passed as a mapper from a
        // string to a header map.
        return new NativeAdLoader(context, onLoaded, onError, resultFactory,
                com.zalnenor.android.core.ServiceLocator.get().deviceInfo,
                com.zalnenor.android.core.ServiceLocator.get().sessionProvider, adType,
                (Mapper<String, Map>) com.zalnenor.android.core.ServiceLocator.get().headerStore::getHeaders,
                com.zalnenor.android.core.ServiceLocator.get().eventSender, requestOptionsProvider, executorProvider,
                sdkOptionsProvider, tagConverter);
    }

    /**
     * Creates the native ad of a request: loads the response into the service's player, which
     * shows it in the current ad view, and reports that no verification could run when the tag
     * requires one.
     */
    public final NativeAd2 create(ValueProvider<String> placementIdProvider, String requestId, AdResponse response,
                                  ValueProvider<Float> visibility, NativeAdConfig config,
                                  Callback<VerificationResult> verificationListener, AdRequestQueue eventSink) {
        // Reads the global SDK state, so the feed ad service must already be set up before create
        // is called.
        final com.zalnenor.android.core.FeedAdService service = com.zalnenor.android.core.SdkState.getInstance().feedAdService;
        final NativeAd2 ad = new NativeAd2(new NativeAd2.Controller(service.player, service.viewState), requestId);
        // The completion callback passed to load is empty, so create does not learn when loading
        // ends. The tag id comes from the response's own tag.
        service.player.load(placementIdProvider, response, response.getTagResponse().getTag().getId(), () -> { });
        // The verification result is delivered synchronously, before create returns. This means
        // the listener runs before the caller holds the ad.
        if (config.verificationRequired) {
            verificationListener.accept(new VerificationResult("no verification provider", 0));
        }
        return ad;
    }
}
