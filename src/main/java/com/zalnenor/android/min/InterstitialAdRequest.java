/*
 * Ad request for interstitial placements. It passes every argument unchanged to the shared base
 * request and only adds AdTypeInterstitial as its reported ad type.
 */
package com.zalnenor.android.min;

import android.content.Context;

import com.zalnenor.android.FeedAdSdkOptions;
import com.zalnenor.android.RequestOptions;
import com.zalnenor.android.StandaloneAdRequestListener;

public final class InterstitialAdRequest extends com.zalnenor.android.core.BaseAdRequest {

    public InterstitialAdRequest(Context context,
                          String placementId,
                          CooldownChecker cooldownChecker,
                          StandaloneAdRequestListener standaloneAdRequestListener,
                          RequestOptions requestOptions,
                          FeedAdSdkOptions options) {

        super(context, placementId, cooldownChecker, standaloneAdRequestListener, requestOptions, options);
    }

    @Override
    public final AdType getAdType() {
        return AdType.AdTypeInterstitial;
    }
}
