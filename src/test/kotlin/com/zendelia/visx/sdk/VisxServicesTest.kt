/*
 * Runs the SDK against VisxAdServer to check device ids, remote logging, fallback mediation and
 * remote configuration. Each ad unit's answer or config is registered on the server before the
 * manager is built, since the request follows the build with no further call. Assertions read the
 * request parameters the server saw (adRequests), the log entries posted to it (logEntries) and
 * the callback events recorded by VisxTestBase.
 */
package com.zendelia.visx.sdk

import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.widget.TextView
import com.zendelia.visx.sdk.adview.modal.VisxInterstitialActivity
import com.zendelia.visx.sdk.util.JSONEnv
import com.zendelia.visx.sdk.util.ad.AdSize
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Device ids, mediation fallback, remote config and remote logging against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class VisxServicesTest : VisxTestBase() {

    @Test
    fun deviceIdsAreFetchedAndEventsAreLoggedRemotely() {
        val manager = inline("910001")
        waitFor("request") { server.adRequests().isNotEmpty() }
        // The advertising id read from the "gms_ads_identifier" preferences must equal both the
        // manager's value and the "ifa" parameter of the first request. That request also sends
        // "lmt" as "0".
        val adId = activity.getSharedPreferences("gms_ads_identifier", 0).getString("adid", null)
        assertNotNull(adId)
        assertEquals(adId, manager.advertisingId)
        assertEquals(adId, server.adRequests().first()["ifa"])
        assertEquals("0", server.adRequests().first()["lmt"])
        assertNotNull(manager.appSetId)
        // The app set id is also copied into the USER category of the manager's JSON environment,
        // under "id".
        assertEquals(manager.appSetId, manager.jsonEnv.data.getJSONObject(JSONEnv.Category.USER.value).getString("id"))

        // Remote logs arrive on their own schedule. The wait finds the AdRequestStarted entry,
        // which carries the ad unit id as a label, the callback name as its function and DEBUG
        // severity.
        waitFor("remote log") { server.logEntries().any { it.getString("message") == "AdRequestStarted" } }
        val entry = server.logEntries().first { it.getString("message") == "AdRequestStarted" }
        assertEquals("910001", entry.getJSONObject("labels").getString("adUnitId"))
        assertEquals("onAdRequestStarted()", entry.getJSONObject("sourceLocation").getString("function"))
        assertEquals("DEBUG", entry.getString("severity"))
    }

    @Test
    fun fallbackMediationLoadsTheFirstAdapterThePresentAppShips() {
        // The fallback lists an adapter whose class is not shipped, then TestMediationAdapter with
        // zone z1. The SDK must skip the first without reporting it and load the second.
        server.registerAdUnit("910301", JSONObject().put("fallback", JSONObject()
            .put("show_ad", true)
            .put("mediation", JSONArray()
                .put(JSONObject().put("className", "MissingAdapter").put("packageName", "org.example.none"))
                .put(JSONObject().put("className", "TestMediationAdapter").put("packageName", "com.zendelia.visx.sdk")
                    .put("parameter", JSONObject().put("zone", "z1"))))))
        val manager = inline("910301")
        waitFor("mediated ad") { "finished" in events }
        assertEquals("the missing adapter is skipped, not reported", emptyList<String>(), events.filter { it.startsWith("failed") })
        assertEquals("z1", TestMediationAdapter.lastParams!!["zone"])
        // Besides the configured zone, the adapter receives "sdk" set to "visx_sdk_android".
        assertEquals("visx_sdk_android", TestMediationAdapter.lastParams!!["sdk"])
        val shown = (manager.adContainer.getChildAt(0) as ViewGroup).getChildAt(0) as TextView
        assertEquals("mediated z1", shown.text.toString())
        assertTrue(layout.indexOfChild(manager.getAdContainer()) >= 0)

        // With only the absent adapter and no show_ad flag, loading fails once, as final, with
        // code 302. The first placement shares the events list but recorded no failure.
        server.registerAdUnit("910302", JSONObject().put("fallback", JSONObject().put("mediation",
            JSONArray().put(JSONObject().put("className", "MissingAdapter").put("packageName", "org.example.none")))))
        inline("910302")
        waitFor("no adapter") { events.any { it.startsWith("failed") } }
        assertEquals(listOf("failed:302:true"), events.filter { it.startsWith("failed") })
    }

    @Test
    fun remoteConfigColoursTheInterstitialBackground() {
        server.registerConfig("910002", JSONArray().put(JSONObject().put("name", "interstitial.background")
            .put("type", "String").put("colorHex", "#FF112233").put("featureClass", "placement")))
        // The builder's background of -1 is opaque white as an ARGB int, and the remote config's
        // #FF112233 must take precedence over it.
        val manager = VisxAdManager.Builder().context(activity).callback(callbacks(addContainer = false))
            .visxAdUnitID("910002").adSize(AdSize.INTERSTITIAL_320x480).interstitial().setInterstitialBackground(-1).build() as VisxAdSDKManager
        // The config is stored before the page finishes loading, so it is in place when the
        // interstitial opens.
        waitForRemoteConfig()
        finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        val modal = Robolectric.buildActivity(VisxInterstitialActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val root = modal.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        // In Kotlin this hex literal exceeds Int and is a Long, hence toInt(), which gives the
        // same ARGB bits as the drawable's colour.
        assertEquals(0xFF112233.toInt(), (root.background as ColorDrawable).color)
    }
}
