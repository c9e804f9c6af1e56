/*
 * Robolectric tests of the bid request the SDK sends to the local ad server. A banner load checks
 * the complete set of query parameters the server records, a fullscreen ad is driven through each
 * failure path of the server's answer, and BidRequest is built directly to check when location is
 * attached. All three tests change process-wide RTBSDKManager settings. The @After method puts
 * those settings back so that no test depends on another's leftovers.
 */
package com.melnoto.sdk

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import com.melnoto.sdk.config.AppInfo
import com.melnoto.sdk.device.GeoHelper
import com.melnoto.sdk.request2.BidRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class BidRequestTest : RtbTest() {

    @After
    fun resetSettings() {
        // These flags live on the RTBSDKManager object for the whole test process. Without this
        // reset, a child-directed, paid or geolocation setting from one test would carry into
        // every later test.
        RTBSDKManager.isChildDirected = null
        RTBSDKManager.isPaid = null
        RTBSDKManager.useGeoLocation = false
    }

    @Test
    fun queryCarriesDeviceAppConsentAndCoppa() {
        // Both of these settings come out as "0" in the query, as the expected map below shows.
        RTBSDKManager.isChildDirected = true
        RTBSDKManager.isPaid = false
        val events = BannerEvents()
        val banner = RTBBannerView(activity)
        activity.setContentView(banner)
        banner.bannerSize = RTBBannerSize.banner300x250
        banner.delegate = events
        // The sellerId set here reaches the query as extsellerid. The width and height parameters
        // come from banner300x250, set above.
        banner.load(RTBBannerRequestConfiguration(43, "com.ixsadex.villes").apply { sellerId = "seller-7"; bidFloor = 1.9f })
        // waitUntil polls until the delegate has recorded an outcome, because the load finishes
        // asynchronously.
        waitUntil { events.events.isNotEmpty() }
        assertEquals(listOf("received 1.8 Gravite"), events.events)

        val expected = mutableMapOf(
            "c" to "b", "res" to "json", "m" to "api", "placementId" to "43", "w" to "300", "h" to "250",
            "bundle" to "com.ixsadex.villes", "app" to "1", "osv" to Build.VERSION.RELEASE, "hwv" to Build.HARDWARE,
            "name" to AppInfo.appName!!, "gdpr_consent" to "1",
            // coppa 0 = subject to COPPA (child-directed), paid 0 = free
            "coppa" to "0", "paid" to "0", "extsellerid" to "seller-7",
        )
        // ua and ver are added only when the platform exposes a value. This keeps the expected map
        // equal in environments where either one is null.
        System.getProperty("http.agent")?.let { expected["ua"] = it }
        AppInfo.versionName?.let { expected["ver"] = it }
        // single() also fails unless exactly one request reached the server.
        assertEquals(expected, server.requests().single())
    }

    @Test
    fun errorBodyNon200AndBadJsonReachTheFailureCallback() {
        val events = FullscreenEvents()
        val ad = RTBFullscreenAd(activity)
        ad.delegate = events
        // The events are cleared before each load so that single() sees only that load's outcome.
        // load must return true even when the server then fails, because failures arrive only
        // through the delegate.
        fun load(placement: Int): String {
            events.events.clear()
            assertTrue(ad.load(RTBFullscreenRequestConfiguration(placement, "com.ixsadex.villes")))
            waitUntil { events.events.isNotEmpty() }
            return events.events.single()
        }
        // Placement 99 gets a no-fill answer from the server.
        assertEquals("failed no fill Gravite", load(99))
        // failNext makes the server answer only the next request with the given status and body. A
        // 503 surfaces as the generic "Get request failed" message.
        server.failNext(503, "{\"placementId\":50}")
        assertEquals("failed Get request failed Gravite", load(50))
        // A 200 status with a non-JSON body fails during parsing, so only the shape of the message
        // is checked.
        server.failNext(200, "<html>busy</html>")
        assertTrue(load(50).let { it.startsWith("failed ") && it.contains("JSON") && it.endsWith(" Gravite") })
        // This JSON carries a price but no adm field, and the failure message names the missing
        // field.
        server.failNext(200, "{\"placementId\":50,\"pricing-cpm\":2.0}")
        assertTrue(load(50).let { it.startsWith("failed ") && it.contains("adm") })
        // the ad still loads once the server answers a bid
        assertEquals("received 2.0 Gravite", load(50))
    }

    @Test
    fun locationIsReadOnlyWhenEnabledAndPermitted() {
        val context = activity.applicationContext
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // the SDK is set up once per process; point its location source at this test's application
        GeoHelper.locationManager = manager
        // GeoHelper keeps its own context and manager. Both must point at this test's application,
        // otherwise the shadow provider configured below would never be read.
        GeoHelper.applicationContext = WeakReference(context)
        shadowOf(manager).setProviderEnabled(LocationManager.PASSIVE_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, Location(LocationManager.PASSIVE_PROVIDER).apply {
            latitude = 48.5; longitude = 7.75
        })

        RTBSDKManager.useGeoLocation = true
        // Location is enabled in the settings but the permission is not yet granted, so no
        // coordinates are attached.
        assertNull(BidRequest(42, "b").latitude)
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val request = BidRequest(42, "b")
        assertEquals(48.5f, request.latitude)
        assertEquals(7.75f, request.longitude)
        // With the permission still granted, switching the setting off again drops the
        // coordinates. This shows that the setting and the permission are both required.
        RTBSDKManager.useGeoLocation = false
        assertNull(BidRequest(42, "b").latitude)
    }
}
