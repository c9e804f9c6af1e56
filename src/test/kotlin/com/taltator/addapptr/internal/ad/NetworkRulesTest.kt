/*
 * Checks what AATKit passes on to network SDKs under different rules and app settings: a
 * child-directed app, withheld non-IAB consent, IAB strings in the default shared preferences,
 * server keywords limited to a list of networks, SDK version lookup, and auction rules of one
 * priority. Each test writes rules with serveRules and initialises AATKit with a configure block.
 * It then resumes an activity and loads placements whose listeners are tagged with the placement
 * name. Finally it reads back the requests or settings recorded by the SDK classes. The placement
 * names in the rules must equal the names passed to the create calls.
 */
package com.taltator.addapptr.internal.ad

import android.preference.PreferenceManager
import com.applovin.sdk.AppLovinPrivacySettings
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardedAd
import com.huawei.hms.ads.HwAds
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mngads.MNGAdsFactory
import com.smartadserver.android.library.rewarded.SASRewardedVideoManager
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitAdNetworkOptions
import com.taltator.addapptr.DFPOptions
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.AdNetworkUtils
import com.taltator.addapptr.BannerSize
import com.taltator.addapptr.NonIABConsent
import com.taltator.addapptr.internal.ConsentImplementation
import com.taltator.addapptr.internal.PlacementImplementation
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the network helpers pass on: child-directed treatment, consent and keyword targeting; how auction rules are tried. */
@RunWith(RobolectricTestRunner::class)
class NetworkRulesTest : NetworkTestBase() {

    /**
     * Gives every network the same fixed non-IAB answer, so a test can see how each adapter reacts
     * to that one answer.
     */
    private class NonIabConsent(val answer: NonIABConsent) : ConsentImplementation() {
        override fun getConsentForNetwork(network: AdNetwork) = answer
    }

    /**
     * Tags events with the placement name, so "AdMob:haveAd" and the like can be awaited per
     * placement; the reload has already been issued when this returns.
     */
    private fun loadRewarded(name: String): PlacementImplementation {
        val placement = AATKit.createRewardedVideoPlacement(name)!!
        placement.setListener(listener(name))
        placement.reload()
        return placement as PlacementImplementation
    }

    @Test
    fun childDirectedAppSkipsStopListedNetworksAndTagsTheOthers() {
        // Facebook and AdMob both serve "Rewarded"; the assertion below expects ADMOB, so in a
        // child-directed app the load must not end with Facebook.
        serveRules("child.app", listOf(
            rule("FACEBOOK", "REWARDED", "fb_placement", "Rewarded", priority = 1),
            rule("ADMOB", "REWARDED", "ca-app-pub-1:rv", "Rewarded", priority = 2),
            rule("APPLOVINMAX", "NATIVE", "sdkkey:nunit", "Native"),
            rule("MINTEGRAL", "FULLSCREEN", "app:key:pl:unit", "Fullscreen")
        ))
        initAATKit("child.app") { isChildDirected = true }
        resumedActivity()
        val rewarded = loadRewarded("Rewarded")
        AATKit.createNativeAdPlacement("Native", true)!!.apply { setListener(listener("Native")); reload() }
        AATKit.createFullscreenPlacement("Fullscreen")!!.apply { setListener(listener("Fullscreen")); reload() }
        // The three loads run side by side; waiting for all three haveAd events ensures every SDK
        // has received its child-directed setting before the checks read it.
        waitFor { listOf("Rewarded:haveAd", "Native:haveAd", "Fullscreen:haveAd").all { it in events } }

        assertEquals(AdNetwork.ADMOB, rewarded.loadedAd!!.config.network)
        // The tag is read from the process-wide request configuration, not from a single request.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE, MobileAds.getRequestConfiguration().tagForChildDirectedTreatment)
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(app))
        assertTrue(MBridgeSDKFactory.getMBridgeSDK().coppaStatus)
    }

    @Test
    fun withheldNonIabConsentRefusesFacebookAndAsksOthersForNonPersonalizedAds() {
        // consentRequired is added at the top level of the rules JSON, next to "rules", through
        // the extra block of serveRules.
        serveRules("consent.app", listOf(
            rule("FACEBOOK", "REWARDED", "fb_placement", "Facebook"),
            rule("ADMOB", "REWARDED", "ca-app-pub-1:rv", "AdMob"),
            rule("HUAWEI", "REWARDED", "hw-slot", "Huawei")
        )) { put("consentRequired", true) }
        initAATKit("consent.app") { consent = NonIabConsent(NonIABConsent.WITHHELD) }
        resumedActivity()
        loadRewarded("Facebook")
        // Facebook is expected to refuse outright: there is no other rule for this placement, so
        // the wait is for noAd.
        waitFor { "Facebook:noAd" in events }

        loadRewarded("AdMob")
        waitFor { "AdMob:haveAd" in events }
        // An "npa" value of "1" in the AdMob adapter's extras bundle asks for non-personalized
        // ads.
        assertEquals("1", RewardedAd.lastRequest().getNetworkExtrasBundle(AdMobAdapter::class.java)!!.getString("npa"))

        loadRewarded("Huawei")
        waitFor { "Huawei:haveAd" in events }
        assertEquals(1, HwAds.getRequestOptions().nonPersonalizedAd)
        // Huawei gets the non-personalized flag but no consent string, since this test stores no
        // IAB string in preferences.
        assertNull(HwAds.getRequestOptions().consent)
    }

    @Test
    fun iabConsentStringAndUsPrivacyReachTheNetworks() {
        // Written with commit rather than apply, so the values are stored synchronously before
        // AATKit starts and the adapters read them.
        @Suppress("DEPRECATION")
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putInt("IABTCF_gdprApplies", 1)
            .putString("IABTCF_TCString", "CPtestString")
            // Vendor 867 (Mintegral) has consent: its bit is the 867th character.
            .putString("IABTCF_VendorConsents", "0".repeat(866) + "1")
            .putString("IABUSPrivacy_String", "1YYN")
            .commit()
        serveRules("iab.app", listOf(
            rule("HUAWEI", "REWARDED", "hw-slot", "Huawei"),
            rule("MINTEGRAL", "FULLSCREEN", "app:key:pl:unit", "Fullscreen")
        ))
        // The non-IAB answer is still WITHHELD, yet the test expects Huawei to get
        // nonPersonalizedAd 0 along with the TC string, so with gdprApplies set the stored IAB
        // values are what reach Huawei.
        initAATKit("iab.app") { consent = NonIabConsent(NonIABConsent.WITHHELD) }
        resumedActivity()
        loadRewarded("Huawei")
        AATKit.createFullscreenPlacement("Fullscreen")!!.apply { setListener(listener("Fullscreen")); reload() }
        waitFor { "Huawei:haveAd" in events && "Fullscreen:haveAd" in events }

        assertEquals("CPtestString", HwAds.getRequestOptions().consent)
        assertEquals(0, HwAds.getRequestOptions().nonPersonalizedAd)
        val mintegral = MBridgeSDKFactory.getMBridgeSDK()
        // US privacy "1YYN": the user opted out of sale, so Mintegral is told not to track.
        assertTrue(mintegral.doNotTrackStatus)
        assertEquals(1, mintegral.consentStatus)
    }

    @Test
    fun serverKeywordsGoOnlyToWhitelistedNetworksAndTheChildAccountToAdManager() {
        // There are four rules, but targetingNetworks lists only DFP, SMARTAD and BLUESTACK, so
        // the AdMob request below must carry no keywords.
        serveRules("keywords.app", listOf(
            rule("DFP", "REWARDED", "/1234/rv", "Dfp"),
            rule("ADMOB", "REWARDED", "ca-app-pub-1:rv", "AdMob"),
            rule("SMARTAD", "REWARDED", "1:page:2", "Smart"),
            rule("BLUESTACK", "FULLSCREEN", "nwapp:inter", "Fullscreen")
        )) {
            // Keywords are a map from key to a list of values; Smart and Bluestack are expected to
            // get them flattened as key=value pairs joined by ";", e.g.
            // "section=weather;section=radar".
            put("keywords", JSONObject().put("section", JSONArray(listOf("weather", "radar"))))
            put("targetingNetworks", JSONArray(listOf("DFP", "SMARTAD", "BLUESTACK")))
            put("supplyChain", JSONObject().put("domain", "seller.example").put("accountId", "acc-1"))
        }
        // The DFP child code 5678 turns the rule's "/1234/rv" into "/1234,5678/rv": it is added
        // after a comma to the first path segment.
        initAATKit("keywords.app") { adNetworkOptions = AATKitAdNetworkOptions(dfpOptions = DFPOptions("5678")) }
        resumedActivity()
        loadRewarded("Dfp")
        waitFor { "Dfp:haveAd" in events }
        // The app's MCM child account goes next to the parent network code.
        assertEquals("/1234,5678/rv", RewardedAd.lastAdUnitId())
        assertEquals(mapOf("section" to listOf("weather", "radar")), (RewardedAd.lastRequest() as AdManagerAdRequest).customTargeting)

        loadRewarded("AdMob")
        waitFor { "AdMob:haveAd" in events }
        assertTrue(RewardedAd.lastRequest().keywords.isEmpty())

        loadRewarded("Smart")
        waitFor { "Smart:haveAd" in events }
        assertEquals("section=weather;section=radar", SASRewardedVideoManager.lastPlacement().keywordTargeting)
        // Built from the supplyChain object in the rules: its domain and accountId appear after
        // the "!".
        assertEquals("1.0,1!seller.example,acc-1,1", SASRewardedVideoManager.lastPlacement().supplyChainObjectString)

        AATKit.createFullscreenPlacement("Fullscreen")!!.apply { setListener(listener("Fullscreen")); reload() }
        waitFor { "Fullscreen:haveAd" in events }
        // The Bluestack fullscreen request gets the same flattened keyword string, read from the
        // last preference passed to the MNGAds factory.
        assertEquals("section=weather;section=radar", MNGAdsFactory.lastPreference().keyword)
    }

    @Test
    fun sdkVersionsOfTheNetworksInTheApp() {
        // The expected versions are those of the SDKs linked into the test build, and they have to
        // change with those dependencies.
        assertEquals("23.0.0", AdNetworkUtils.getSDKVersionName(AdNetwork.ADMOB))
        // Amazon's version string is "aps-android-9.9.3": the third dash-separated part.
        assertEquals("9.9.3", AdNetworkUtils.getSDKVersionName(AdNetwork.AMAZONHB))
        assertEquals("16.6.34", AdNetworkUtils.getSDKVersionName(AdNetwork.MINTEGRAL))
        assertNull(AdNetworkUtils.getSDKVersionName(AdNetwork.EMPTY))
        // No SDK of that network in the app.
        assertNull(AdNetworkUtils.getSDKVersionName(AdNetwork.YOC))
        // Every network except EMPTY, YOC and FEEDAD must report a version; the failure message
        // lists each network that returned null.
        val missing = AdNetwork.values().filter { it !in setOf(AdNetwork.EMPTY, AdNetwork.YOC, AdNetwork.FEEDAD) &&
            AdNetworkUtils.getSDKVersionName(it) == null }
        assertFalse("no version for $missing", missing.isNotEmpty())
    }

    @Test
    fun auctionRulesOfOnePriorityAreTriedInTurn() {
        // Two rules of the same priority for one banner placement, the first with a no-fill id.
        // The test expects haveAd with no noAd at all, so the second rule must be tried after the
        // first fails, within the same load.
        serveRules("rta.app", listOf(
            rule("BLUESTACK", "BANNER", "nwapp:nofill-banner", "Banner", bannerSize = "Banner320x50", extraInfo = "rta=1"),
            rule("BLUESTACK", "BANNER", "nwapp:banner", "Banner", bannerSize = "Banner320x50", extraInfo = "rta=1")
        ))
        initAATKit("rta.app")
        // The banner is created before the activity resumes and gets no reload call, so its load
        // is expected to start once onActivityResume is reported.
        AATKit.createAutoLoadBannerPlacement("Banner", BannerSize.Banner320x50)!!.listener = listener("Banner")
        resumedActivity()
        waitFor { "Banner:haveAd" in events }
        assertFalse(events.toString(), "Banner:noAd" in events)
    }
}
