/*
 * Creates the adapter for a rule's network and ad type. It looks up a class name under the prefix
 * P and builds it by reflection through its no-argument constructor. It returns null when the pair
 * has no entry or SupportedNetworks reports no SDK for the network. It also returns null, and
 * logs, when the class cannot be loaded or built. One adapter class can serve several networks;
 * for rewarded video, DFP and DFPDIRECT share DFPRewardedVideo, and SMARTAD and
 * SMARTADSERVERDIRECT share SmartAdServerRewardedVideo.
 */
package com.taltator.addapptr.internal

import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.internal.ad.Ad
import com.taltator.addapptr.internal.module.Logger

/**
 * Creates the adapter for a rule's network and ad type. Adapters are looked up by class name, so
 * a network whose adapter (or SDK) is not in the app yields null and the waterfall moves on.
 */
internal object AdFactory {
    /**
     * Joined with an entry, "rewardedvideos.AdMobRewardedVideo" becomes
     * com.taltator.addapptr.internal.ad.rewardedvideos.AdMobRewardedVideo.
     */
    private const val P = "com.taltator.addapptr.internal.ad."

    /**
     * A pair without an entry yields null. ADMOB appears only under REWARDED here, so
     * create(ADMOB, BANNER) returns null without any class lookup.
     */
    private val adapters: Map<AdType, Map<AdNetwork, String>> = mapOf(
        AdType.FULLSCREEN to mapOf(
            AdNetwork.GRAVITERTB to "fullscreens.GraviteRTBFullscreen",
            AdNetwork.BLUESTACK to "fullscreens.BluestackFullscreen",
            AdNetwork.KIDOZ to "fullscreens.KidozFullscreen",
            AdNetwork.MINTEGRAL to "fullscreens.MintegralFullscreen"
        ),
        AdType.NATIVE to mapOf(
            AdNetwork.APPLOVINMAX to "nativeads.AppLovinMaxNativeAd",
            AdNetwork.BLUESTACK to "nativeads.BluestackNativeAd"
        ),
        AdType.BANNER to mapOf(
            AdNetwork.GRAVITERTB to "banners.GraviteRTBBanner",
            AdNetwork.BLUESTACK to "banners.BluestackBanner",
            AdNetwork.IRONSOURCENEW to "banners.IronSourceBanner",
            AdNetwork.KIDOZ to "banners.KidozBanner",
            AdNetwork.MINTEGRAL to "banners.MintegralBanner",
            AdNetwork.SUPERAWESOME to "banners.SuperAwesomeBanner",
            AdNetwork.TAPPX to "banners.TappxBanner"
        ),
        AdType.REWARDED to mapOf(
            AdNetwork.ADMOB to "rewardedvideos.AdMobRewardedVideo",
            AdNetwork.APPLOVINMAX to "rewardedvideos.AppLovinMaxRewardedVideo",
            AdNetwork.APPLOVIN to "rewardedvideos.AppLovinRewardedVideo",
            AdNetwork.BLUESTACK to "rewardedvideos.BluestackRewardedVideo",
            AdNetwork.DFP to "rewardedvideos.DFPRewardedVideo",
            AdNetwork.DFPDIRECT to "rewardedvideos.DFPRewardedVideo",
            AdNetwork.FACEBOOK to "rewardedvideos.FacebookRewardedVideo",
            AdNetwork.FEEDAD to "rewardedvideos.FeedAdRewardedVideo",
            AdNetwork.HUAWEI to "rewardedvideos.HuaweiRewardedVideo",
            AdNetwork.INMOBI to "rewardedvideos.InMobiRewardedVideo",
            AdNetwork.IRONSOURCENEW to "rewardedvideos.IronSourceRewardedVideo",
            AdNetwork.KIDOZ to "rewardedvideos.KidozRewardedVideo",
            AdNetwork.MINTEGRAL to "rewardedvideos.MintegralRewardedVideo",
            AdNetwork.OGURY to "rewardedvideos.OguryRewardedVideo",
            AdNetwork.PUBNATIVE to "rewardedvideos.PubNativeRewardedVideo",
            AdNetwork.SMAATO to "rewardedvideos.SmaatoRewardedVideo",
            AdNetwork.SMARTAD to "rewardedvideos.SmartAdServerRewardedVideo",
            AdNetwork.SMARTADSERVERDIRECT to "rewardedvideos.SmartAdServerRewardedVideo",
            AdNetwork.SUPERAWESOME to "rewardedvideos.SuperAwesomeRewardedVideo",
            AdNetwork.TAPPX to "rewardedvideos.TappxRewardedVideo",
            AdNetwork.UNITY to "rewardedvideos.UnityRewardedVideo",
            AdNetwork.VUNGLE2 to "rewardedvideos.VungleRewardedVideo"
        )
    )

    fun create(network: AdNetwork, type: AdType): Ad? {
        val className = adapters[type]?.get(network) ?: return null
        // The SDK check comes before reflection, so a listed adapter whose network SDK is absent
        // is skipped without trying to load it.
        if (!SupportedNetworks.hasSDKForNetwork(network)) return null
        return try {
            Class.forName(P + className).getDeclaredConstructor().run {
                // Setting accessible lets adapters with non-public constructors be created too.
                isAccessible = true
                newInstance()
            } as Ad
        } catch (e: Throwable) {
            Logger.e(this, "No adapter for $network $type: $e")
            null
        }
    }
}
