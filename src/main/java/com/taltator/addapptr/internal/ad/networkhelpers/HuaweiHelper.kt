/*
 * Rebuilds the global Huawei request options before a request, starting from the current HwAds
 * options each time. It then chooses the consent and personalization settings and sets the child
 * protection tag.
 */
package com.taltator.addapptr.internal.ad.networkhelpers

import com.huawei.hms.ads.HwAds
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.ChildNetworkStopList

internal object HuaweiHelper {

    /**
     * Sets the request's consent option and
     * the request's child protection tag
     */
    @Synchronized
    fun setRequestOptions(network: AdNetwork) {
        // There are three cases. TCF2 consent that is required passes the consent string and
        // allows personalized ads (0). Non-IAB consent that is required and withheld for this
        // network forces non-personalized ads (1). In every other case the value is 0.
        val requestOptions = if (ConsentHelper.isConsentRequired &&
            ConsentHelper.consentStringVersion == ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2
        ) {
            HwAds.getRequestOptions().toBuilder()
                .setConsent(ConsentHelper.getConsentString())
                .setNonPersonalizedAd(0)
        } else if (ConsentHelper.isConsentRequired &&
            ConsentHelper.getConsentForNetwork(network) == NonIABConsent.WITHHELD
        ) {
            HwAds.getRequestOptions().toBuilder()
                .setNonPersonalizedAd(1)
        } else {
            // This branch also covers a required non-IAB consent that is not withheld.
            HwAds.getRequestOptions().toBuilder()
                .setNonPersonalizedAd(0)
        }.setTagForChildProtection(if (ChildNetworkStopList.isChildDirected) 1 else 0)

        // The options are applied globally, so they affect every later Huawei request, not only
        // the caller's.
        HwAds.setRequestOptions(requestOptions.build())
    }

}
