/*
 * Answers whether a network's SDK is present by looking up one known class per network, and
 * whether the app switched that network off. The probe map and the disabled set are independent:
 * availableNetworks needs both to pass, disabledNetworks reads only the set, and removedNetworks
 * only the probe. Several networks share one probe class, so they are present or absent together.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import java.util.Collections

/**
 * Which networks have their SDK in the app (probed by one class of each SDK) and which the app
 * disabled from code.
 */
object SupportedNetworks {
    private val sdkClasses: Map<AdNetwork, String> = mapOf(
        AdNetwork.GRAVITERTB to "com.melnoto.sdk.RTBSDKManager",
        AdNetwork.ADMOBBIDDING to "com.melnoto.sdk.RTBSDKManager",
        AdNetwork.ADMOB to "com.google.android.gms.ads.MobileAds",
        AdNetwork.RTB2 to "com.google.android.gms.ads.MobileAds",
        AdNetwork.DFP to "com.google.android.gms.ads.MobileAds",
        AdNetwork.DFPDIRECT to "com.google.android.gms.ads.MobileAds",
        AdNetwork.FEEDAD to "com.zalnenor.android.FeedAd",
        AdNetwork.SUPERAWESOME to "tv.superawesome.sdk.publisher.AwesomeAds",
        AdNetwork.VUNGLE2 to "com.vungle.ads.RewardedAd",
        AdNetwork.MINTEGRAL to "com.mbridge.msdk.out.MBridgeSDKFactory",
        AdNetwork.FACEBOOK to "com.facebook.ads.AudienceNetworkAds",
        AdNetwork.UNITY to "com.unity3d.ads.UnityAds",
        AdNetwork.KIDOZ to "com.kidoz.sdk.api.KidozSDK",
        AdNetwork.INMOBI to "com.inmobi.sdk.InMobiSdk",
        AdNetwork.APPLOVIN to "com.applovin.sdk.AppLovinSdk",
        AdNetwork.APPLOVINMAX to "com.applovin.sdk.AppLovinSdk",
        AdNetwork.APPNEXUS to "com.appnexus.opensdk.SDKSettings",
        AdNetwork.SMARTAD to "com.smartadserver.android.library.rewarded.SASRewardedVideoManager",
        AdNetwork.SMARTADSERVERDIRECT to "com.smartadserver.android.library.rewarded.SASRewardedVideoManager",
        AdNetwork.TAPPX to "com.tappx.sdk.android.Tappx",
        AdNetwork.PUBNATIVE to "net.pubnative.lite.sdk.rewarded.HyBidRewardedAd",
        AdNetwork.HUAWEI to "com.huawei.hms.ads.HwAds",
        AdNetwork.CRITEOSDK to "com.criteo.publisher.Criteo",
        AdNetwork.BLUESTACK to "com.mngads.MNGAdsFactory",
        AdNetwork.SMAATO to "com.smaato.sdk.core.SmaatoSdk",
        AdNetwork.TEADS to "tv.teads.sdk.TeadsSDK",
        AdNetwork.OGURY to "com.ogury.sdk.Ogury",
        AdNetwork.IRONSOURCENEW to "com.ironsource.mediationsdk.IronSource",
        AdNetwork.AMAZONHB to "com.amazon.device.ads.AdRegistration"
    )

    /**
     * A synchronized set, so single add, remove and contains calls from different threads do not
     * corrupt it; the list builders below iterate AdNetwork.values(), not this set.
     */
    private val disabled: MutableSet<AdNetwork> = Collections.synchronizedSet(mutableSetOf())

    fun hasSDKForNetwork(network: AdNetwork): Boolean {
        // A network with no probe class counts as having no SDK, so it is never available and,
        // unless it is EMPTY, is listed as removed.
        val className = sdkClasses[network] ?: return false
        return try {
            // With initialize set to false, the class is only looked up and its static
            // initializers do not run. Any Throwable, including NoClassDefFoundError, means the
            // SDK is absent.
            Class.forName(className, false, SupportedNetworks::class.java.classLoader)
            true
        } catch (e: Throwable) {
            false
        }
    }

    fun isNetworkEnabled(network: AdNetwork): Boolean = !disabled.contains(network)

    fun setNetworkEnabled(network: AdNetwork, enabled: Boolean) {
        // A network is enabled unless it is in the set, so repeated calls in either direction are
        // harmless.
        if (enabled) disabled.remove(network) else disabled.add(network)
    }

    fun availableNetworks(): List<AdNetwork> = AdNetwork.values().filter { hasSDKForNetwork(it) && isNetworkEnabled(it) }

    fun disabledNetworks(): List<AdNetwork> = AdNetwork.values().filter { !isNetworkEnabled(it) }

    fun removedNetworks(): List<AdNetwork> = AdNetwork.values().filter { it != AdNetwork.EMPTY && !hasSDKForNetwork(it) }
}
