package com.taltator.addapptr.internal.ad.networkhelpers

import android.os.Bundle
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentHelper
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.module.AdNetworkConfigurationsHelper
import com.taltator.addapptr.internal.module.TargetingInformation

internal object DFPHelper {

    /**
     * Puts the child network code next to the parent's in an ad unit path:
     * "/parent/unit" becomes "/parent,child/unit". Other keys, and paths that already name a
     * child, stay as they are. The child network code comes from the app's DFP options.
     */
    fun addChildAccountIdToKey(adId: String): String {
        // With no child account configured, the key is used unchanged.
        val child = AdNetworkConfigurationsHelper.getAdNetworkOptions()?.dfpOptions?.childAccountId ?: return adId
        if (!adId.startsWith("/")) return adId
        // For "/1234/unit/sub", end is 5 and parent is "1234", giving "/1234,child/unit/sub".
        val end = adId.indexOf('/', 1)
        // A single segment such as "/1234" has no unit part and is left alone.
        if (end < 0) return adId
        val parent = adId.substring(1, end)
        if (parent.contains(",")) return adId
        return "/$parent,$child${adId.substring(end)}"
    }

    /**
     * Keywords become custom targeting; content URLs as for AdMob; withheld non-IAB consent asks for
     * non-personalized ads.
     */
    fun getAdRequest(targetingInformation: TargetingInformation?): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        builder.setRequestAgent("gravite")
        // The "npa" extra is added only when consent is required, the consent string is not
        // version 2, and DFP consent is withheld.
        if (ConsentHelper.isConsentRequired &&
            ConsentHelper.consentStringVersion != ConsentImplementation.ConsentStringVersion.CONSENT_VERSION_2 &&
            ConsentHelper.getConsentForNetwork(AdNetwork.DFP) == NonIABConsent.WITHHELD
        ) {
            val extras = Bundle()
            extras.putString("npa", "1")
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        targetingInformation?.let { info ->
            info.keywordTargetingMap?.forEach { (key, values) -> builder.addCustomTargeting(key, values) }
            // Several neighboring URLs take precedence; the single content URL is used only when
            // there are none.
            val urls = info.multiContentTargetingUrls
            if (urls != null) {
                builder.setNeighboringContentUrls(urls)
            } else {
                info.contentTargetingUrl?.let { builder.setContentUrl(it) }
            }
        }
        return builder.build()
    }
}
