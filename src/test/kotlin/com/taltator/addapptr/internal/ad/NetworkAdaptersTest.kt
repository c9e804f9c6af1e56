package com.taltator.addapptr.internal.ad

import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdType
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.internal.PlacementImplementation
import org.junit.Assert.assertEquals
import com.melnoto.sdk.clickAd
import com.melnoto.sdk.findWebView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner

/**
 * Every adapter, reached as the app reaches it: a placement of its kind created by AATKit, with
 * rules from the rules server naming the network. Load, show (or tap), reward, and no ad when the
 * network has none or the key is unusable.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
class NetworkAdaptersTest(private val case: Case) : NetworkTestBase() {

    data class Case(
        val network: AdNetwork,
        val type: String,
        val adId: String,
        val failingAdId: String,
        val reward: String? = null,
        val extraInfo: String? = null
    ) {
        override fun toString() = "$network $type" + (extraInfo?.let { " $it" } ?: "")
    }

    companion object {
        private const val FS = "FULLSCREEN"
        private const val APPOPEN = "APPOPEN"
        private const val RV = "REWARDED"
        private const val BANNER = "BANNER"
        private const val MULTISIZE = "MULTISIZE"
        private const val NATIVE = "NATIVE"

        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun cases(): List<Array<Any>> = listOf(
            Case(AdNetwork.GRAVITERTB, FS, "networks.app:50", "networks.app:99"),
            Case(AdNetwork.GRAVITERTB, FS, "networks.app:50", "networks.app:99", extraInfo = "admobBiddingKey=ca-app-pub-1/dsp"),
            Case(AdNetwork.BLUESTACK, FS, "nwapp:inter", "nwapp:nofill-inter"),
            Case(AdNetwork.KIDOZ, FS, "nkpub:pin", "no-pin-in-key"),
            Case(AdNetwork.MINTEGRAL, FS, "app:key:pl:unit", "app:key:unit"),
            Case(AdNetwork.MINTEGRAL, APPOPEN, "app:key:pl:splash", "app:key:pl:nofill-splash", extraInfo = "isAppOpen=1"),
            Case(AdNetwork.ADMOB, RV, "ca-app-pub-1:rv", "ca-app-pub-1:nofill", reward = "coins"),
            Case(AdNetwork.APPLOVIN, RV, "sdkkey:zone", "sdkkey:nofill-zone", reward = "coins"),
            Case(AdNetwork.APPLOVINMAX, RV, "sdkkey:unit", "sdkkey:nofill-unit", reward = "coins"),
            Case(AdNetwork.BLUESTACK, RV, "nwapp:rv", "nwapp:nofill-rv", reward = "coins"),
            Case(AdNetwork.DFP, RV, "/1234/rv", "/1234/nofill-rv", reward = "coins"),
            Case(AdNetwork.FACEBOOK, RV, "fb_placement", "fb_nofill"),
            Case(AdNetwork.HUAWEI, RV, "hw-slot", "hw-nofill", reward = "coins"),
            Case(AdNetwork.INMOBI, RV, "x:account:123", "x:account:0", reward = "coins"),
            Case(AdNetwork.IRONSOURCENEW, RV, "isapp:inst", "isapp:nofill-inst"),
            Case(AdNetwork.KIDOZ, RV, "nkpub:pin", "no-pin-in-key"),
            Case(AdNetwork.MINTEGRAL, RV, "app:key:pl:rvunit", "app:key:pl:nofill-rv", reward = "coins"),
            Case(AdNetwork.OGURY, RV, "asset:unit", "asset:nofill-unit", reward = "coins"),
            Case(AdNetwork.PUBNATIVE, RV, "token:zone", "token:nofill-zone"),
            Case(AdNetwork.SMAATO, RV, "pub:space", "pub:nofill-space"),
            Case(AdNetwork.SMARTAD, RV, "1:page:2", "1:nofill-page:2", reward = "coins"),
            Case(AdNetwork.SUPERAWESOME, RV, "123", "0"),
            Case(AdNetwork.TAPPX, RV, "tappx-key", "tappx-nofill"),
            Case(AdNetwork.UNITY, RV, "game:placement", "game:nofill-placement"),
            Case(AdNetwork.VUNGLE2, RV, "vapp:placement", "vapp:nofill-placement"),
            Case(AdNetwork.GRAVITERTB, BANNER, "networks.app:42", "networks.app:99"),
            Case(AdNetwork.GRAVITERTB, BANNER, "networks.app:42", "networks.app:99", extraInfo = "admobBiddingKey=ca-app-pub-1/dspb"),
            Case(AdNetwork.BLUESTACK, BANNER, "nwapp:banner", "nwapp:nofill-banner"),
            Case(AdNetwork.IRONSOURCENEW, BANNER, "isapp:binst", "isapp:nofill-binst"),
            Case(AdNetwork.MINTEGRAL, BANNER, "app:key:pl:bunit", "app:key:pl:nofill-bunit"),
            Case(AdNetwork.SUPERAWESOME, BANNER, "77", "0"),
            Case(AdNetwork.TAPPX, BANNER, "tappx-key", "tappx-nofill"),
            Case(AdNetwork.KIDOZ, MULTISIZE, "nkpub:pin", "no-pin-in-key"),
            Case(AdNetwork.APPLOVINMAX, NATIVE, "sdkkey:nunit", "sdkkey:nofill-nunit"),
            Case(AdNetwork.BLUESTACK, NATIVE, "nwapp:native", "nwapp:nofill-native")
        ).map { arrayOf<Any>(it) }
    }

    private fun start(adId: String): PlacementImplementation {
        val (adType, placementName, size) = when (case.type) {
            FS -> Triple(AdType.FULLSCREEN, "Fullscreen", null)
            APPOPEN -> Triple(AdType.FULLSCREEN, "AppOpen", null)
            RV -> Triple(AdType.REWARDED, "Rewarded", null)
            BANNER -> Triple(AdType.BANNER, "Banner", BannerSize.Banner320x50)
            MULTISIZE -> Triple(AdType.BANNER, "Banner", BannerSize.MultipleSizes)
            else -> Triple(AdType.NATIVE, "Native", null)
        }
        serveRules("networks.app", listOf(rule(case.network.name, adType.name, adId, placementName,
            bannerSize = size?.name, extraInfo = case.extraInfo)))
        initAATKit("networks.app")
        val l = listener("p")
        val placement: Any = when (case.type) {
            FS -> AATKit.createFullscreenPlacement(placementName)!!.apply { setListener(l) }
            APPOPEN -> AATKit.createAppOpenAdPlacement(placementName)!!.apply { setListener(l) }
            RV -> AATKit.createRewardedVideoPlacement(placementName)!!.apply { setListener(l) }
            BANNER -> AATKit.createAutoLoadBannerPlacement(placementName, size!!)!!.apply { listener = l }
            MULTISIZE -> AATKit.createAutoLoadMultiSizeBannerPlacement(placementName)!!.apply { listener = l }
            else -> AATKit.createNativeAdPlacement(placementName, true)!!.apply { setListener(l) }
        }
        return placement as PlacementImplementation
    }

    private fun reload(placement: PlacementImplementation) {
        when (placement) {
            is com.taltator.addapptr.FullscreenPlacement -> placement.reload()
            is com.taltator.addapptr.AppOpenAdPlacement -> placement.reload()
            is com.taltator.addapptr.RewardedVideoPlacement -> placement.reload()
            is com.taltator.addapptr.NativeAdPlacement -> placement.reload()
        }
    }

    private fun show(placement: PlacementImplementation): Boolean = when (placement) {
        is com.taltator.addapptr.FullscreenPlacement -> placement.show()
        is com.taltator.addapptr.AppOpenAdPlacement -> placement.show()
        is com.taltator.addapptr.RewardedVideoPlacement -> placement.show()
        else -> false
    }

    @Test
    fun loadsShowsAndReports() {
        val placement = start(case.adId)
        val activity = resumedActivity()
        reload(placement)
        waitFor { "p:haveAd" in events }
        if (case.extraInfo?.startsWith("admobBiddingKey") == true) {
            // The AdMob DSP's signals went with the bid request, and its (higher) bid won.
            assertTrue(bidServer.requests().toString(), bidServer.requests().any { it.containsKey("extadmobsignals") })
        }
        when (case.type) {
            BANNER, MULTISIZE -> {
                val view = bannerLayout ?: (placement as com.taltator.addapptr.AutoLoadBannerPlacement).getPlacementView()
                activity.setContentView(view)
                waitFor { clickableIn(view) != null || findWebView(view) != null }
                // The RTB house creative is markup: its link is tapped; other networks' views take the tap.
                val tapped = clickableIn(view)
                if (case.extraInfo != null) assertTrue(tapped is com.google.android.gms.ads.AdView)
                if (tapped != null) tapped.performClick() else clickAd(findWebView(view)!!)
                waitFor { "p:pause" in events }
            }
            NATIVE -> {
                val nativeAd = (placement as com.taltator.addapptr.NativeAdPlacement).nativeAd
                assertTrue(nativeAd!!.isReady)
                assertEquals(case.network, placement.loadedAd!!.config.network)
            }
            else -> {
                assertTrue(show(placement))
                waitFor { "p:pause" in events }
                // The ad covered the app's activity; it comes back when the ad is closed.
                closeFullscreenAd()
                waitFor { "p:resume" in events }
                assertEquals(case.network, placement.lastShownNetwork)
                if (case.type == RV) {
                    assertTrue(events.toString(), "p:reward:${case.reward}" in events)
                }
            }
        }
    }

    @Test
    fun reportsNoAdWhenTheNetworkHasNone() {
        val placement = start(case.failingAdId)
        resumedActivity()
        reload(placement)
        waitFor { "p:noAd" in events }
        assertTrue(events.toString(), "p:haveAd" !in events)
    }
}
