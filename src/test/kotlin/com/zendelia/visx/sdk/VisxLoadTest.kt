/*
 * Covers the VIS.X ad manager's load path against the stub ad server: an inline banner rendering
 * into the host, no-ad and error reporting with limited retries, an interstitial shown in its own
 * activity, refresh and detach of the VisxAd view, request query parameters, header bidding with
 * deferred rendering, and expiry. Host callbacks are collected as strings such as
 * "failed:code:flag" or "response:price:currency". Tests then filter them by prefix, so unrelated
 * events in between do not break the ordering checks. Time-based behaviour such as retries, expiry
 * and refresh is driven by advancing the main looper's clock rather than by waiting.
 */
package com.zendelia.visx.sdk

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import com.zendelia.visx.sdk.adview.VisxAd
import com.zendelia.visx.sdk.adview.modal.VisxInterstitialActivity
import com.zendelia.visx.sdk.mraid.properties.MraidProperties
import com.zendelia.visx.sdk.util.ad.AdSize
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VisxLoadTest : VisxTestBase() {

    @Test
    fun inlineBannerLoadsRendersAndIsAddedToTheHost() {
        val manager = inline("910001")
        val view = finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }

        val page = html(view)
        assertTrue(page, page.contains("VIS.X ad 910001 (320x50)"))
        assertTrue("OM script injected", page.contains("omidBridge"))
        // The creative is loaded with the SDK's asset folder as its base URL, so relative paths in
        // the page resolve into the app's assets.
        assertEquals("file:///android_asset/visx/", shadowOf(view).lastLoadDataWithBaseURL.baseUrl)
        // Filtered to the load milestones, in order: request start, price and currency, rendered
        // size, finished.
        assertEquals(listOf("requestStarted", "response:1.25:EUR", "size:320x50", "finished"),
            events.filter { it == "requestStarted" || it.startsWith("response") || it.startsWith("size") || it == "finished" })
        assertSame(layout, manager.getAdContainer().parent)
        assertEquals(MraidProperties.State.DEFAULT, manager.mraidState)
    }

    @Test
    fun noAdAndErrorsAreReportedAndOnlyServerErrorsAreRetried() {
        inline("910204")
        waitFor("no ad") { events.any { it.startsWith("failed") } }
        inline("910404")
        waitFor("4xx") { events.count { it.startsWith("failed") } == 2 }
        // The no-ad unit and the 4xx unit each report one failure, and the no-ad unit is requested
        // only once, as checked below.
        assertEquals(listOf("failed:202:true", "failed:103:true"), events.filter { it.startsWith("failed") })

        events.clear()
        val manager = inline("910503")
        waitFor("three tries") { events.count { it.startsWith("failed") } == 3 }
        // Five more seconds of looper time give any further retry a chance to fire; still seeing
        // exactly three requests shows where retrying stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(List(3) { "failed:102:false" }, events.filter { it.startsWith("failed") })
        assertEquals(3, server.adRequests().count { it["auid"] == "910503" })
        assertEquals(1, server.adRequests().count { it["auid"] == "910204" })
        // After the failed load, the container is either absent or has zero height.
        assertEquals(0, manager.getAdContainer()?.let { it.layoutParams?.height } ?: 0)
    }

    @Test
    fun interstitialShowsInItsActivityAndClosesThroughMraidClose() {
        val manager = VisxAdManager.Builder().context(activity).callback(callbacks(addContainer = false))
            .visxAdUnitID("910002").adSize(AdSize.INTERSTITIAL_320x480).interstitial().setInterstitialBackground(-16777216).build() as VisxAdSDKManager
        finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }

        // The manager starts the interstitial activity through an intent that carries the ad unit
        // id. Robolectric only records that intent, so the test builds the activity from it.
        val started: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(VisxInterstitialActivity::class.java.name, started.component!!.className)
        assertEquals("910002", started.getStringExtra("ad_unit_id_key"))
        val modal = Robolectric.buildActivity(VisxInterstitialActivity::class.java, started).setup().get()
        // The ad container is the first child of the activity's first content child.
        assertSame(manager.adContainer, (modal.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as android.view.ViewGroup).getChildAt(0))

        bridge(manager.visxAdView!!).close() // mraid.close() from the creative
        waitFor("closed") { modal.isFinishing }
        assertTrue(events.containsAll(listOf("interstitialWillBeClosed", "interstitialClosed")))
        assertEquals(MraidProperties.State.HIDDEN, manager.mraidState)
        // After closing, no interstitial view remains registered for this ad unit.
        assertNull(VisxAdSDKManager.getInterstitialView("910002"))
    }

    @Test
    fun visxAdRefreshesAndStopsWhenDetached() {
        // Attributes as an XML layout would declare them, so the view builds its own manager when
        // attached.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.adID, "910001").addAttribute(R.attr.adSize, "320x50").build()
        val ad = VisxAd(activity, attrs)
        val managers = ArrayList<VisxAdManager>()
        ad.actionTracker = object : com.zendelia.visx.sdk.adview.tracker.VisxCallbacks() {
            override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
                managers += visxAdManager
                // Replacing all of the ad's children on each load keeps exactly one container
                // after a refresh.
                ad.removeAllViews()
                ad.addView(visxAdManager.getAdContainer())
            }
        }
        layout.addView(ad) // attach builds and loads
        // Each refresh produces a new manager, so this always reads the newest one the callback
        // recorded.
        val manager = { managers.last() as VisxAdSDKManager }
        waitFor("manager") { server.adRequests().size == 1 }
        // The loading-finished callback has not fired yet, so the first manager is read from the
        // view by reflection.
        val first = finishPageLoad(managerOf(ad))
        waitFor("first load") { managers.size == 1 }

        ad.refresh()
        waitFor("second request") { server.adRequests().size == 2 }
        // The refreshed creative must have its own web view, not the first one.
        waitFor("re-render") { manager().visxAdView != null && manager().visxAdView !== first }
        finishPageLoad(manager())
        waitFor("second load") { managers.size == 2 }
        assertEquals(1, ad.childCount)
        assertSame(manager().getAdContainer(), ad.getChildAt(0))

        val bridge = bridge(manager().visxAdView!!)
        layout.removeView(ad) // detach stops: bridge off, expiry cancelled
        assertFalse(bridge.isActive())
        // Twenty minutes goes past the fifteen-minute expiry; since there is no failure and no
        // third request, expiry and refresh stopped with the detach.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20))
        assertFalse(events.any { it.startsWith("failed") })
        assertEquals(2, server.adRequests().size)
    }

    @Test
    fun targetingIsSentWithTheRequest() {
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putInt("IABTCF_gdprApplies", 1).putString("IABTCF_TCString", "CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA").commit()
        inline("910001")
        waitFor("request") { server.adRequests().isNotEmpty() }
        val q = server.adRequests().first()
        assertEquals("910001", q["auid"])
        assertEquals("320x50", q["sizes"])
        assertEquals("visx_sdk_android", q["sdk"])
        assertEquals(activity.packageName, q["bundle"])
        assertEquals("1", q["gdpr_applies"])
        assertEquals("CPXxRfAPXxRfAAfKABENB-CgAAAAAAAAAAYgAAAAAAAA", q["gdpr_consent"])
        assertEquals(activity.resources.displayMetrics.widthPixels.toString(), q["evw"])
        assertEquals("900", q["exp"])
        assertEquals("https://play.google.com/store/apps/details?id=${activity.packageName}", q["asu"])
        assertNotEquals("00000000-0000-0000-0000-000000000000", q["ifa"])
        assertTrue(q["ua"]!!.isNotEmpty())
        assertEquals("", q["lat"]) // no location permission: no position, type 2
        assertEquals("2", q["ltype"])
    }

    @Test
    fun headerBiddingReportsThePriceAndRendersOnlyWhenTheHostShowsTheAd() {
        server.registerAdUnit("910024", JSONObject().put("creative", "banner.html").put("width", 320).put("height", 50)
            .put("price", 2.75).put("currency", "USD"))
        val manager = inline("910024")
        manager.headerBiddingEnabled = true // the host runs an auction with the price first
        waitFor("bid") { events.any { it.startsWith("response") } }
        // Two more seconds show that nothing further happens without renderAd(): only these three
        // events, and no ad view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("requestStarted", "effect:none", "response:2.75:USD"), events)
        assertNull(manager.visxAdView)

        manager.renderAd() // the bid won
        val view = finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        assertTrue(html(view).contains("VIS.X ad 910024 (320x50)"))
        assertSame(layout, manager.getAdContainer().parent)
    }

    @Test
    fun renderedAdExpiresAfterFifteenMinutes() {
        val manager = inline("910001")
        finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        // 899 s is one second short of fifteen minutes (900 s); the next 2 s crosses it and
        // produces a single expiry failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(899))
        assertFalse(events.any { it.startsWith("failed") })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("failed:501:true"), events.filter { it.startsWith("failed") })
    }

    /**
     * Reads the private field bannerAdManager, because the first manager is needed before any
     * callback has recorded it.
     */
    private fun managerOf(ad: VisxAd): VisxAdSDKManager =
        VisxAd::class.java.getDeclaredField("bannerAdManager").apply { isAccessible = true }.get(ad) as VisxAdSDKManager
}
