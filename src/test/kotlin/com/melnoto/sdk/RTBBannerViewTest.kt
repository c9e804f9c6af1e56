/*
 * Loads an RTBBannerView against the inherited test server and follows its delegate events. It
 * checks the house bid's HTML loaded into a WebView, a click that opens the link and is reported,
 * and a pause and resume of the host activity. BannerEvents records each callback as a string, so
 * the tests compare ordered lists.
 */
package com.melnoto.sdk

import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RTBBannerViewTest : RtbTest() {

    /**
     * The size and delegate are set before load, so the request and every event use them. The
     * request names placement 42.
     */
    private fun loadBanner(events: BannerEvents) = RTBBannerView(activity).also {
        activity.setContentView(it)
        it.bannerSize = RTBBannerSize.banner320x50
        it.delegate = events
        it.load(RTBBannerRequestConfiguration(42, "com.ixsadex.villes"))
    }

    @Test
    fun loadsDisplaysAndReportsClicks() {
        val events = BannerEvents()
        val banner = loadBanner(events)

        // The test waits for both the first event and the HTML, since they arrive separately.
        waitUntil { events.events.isNotEmpty() && findWebView(banner)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        // house bid alone: pays the floor of placement 42
        assertEquals(listOf("received 1.2 Gravite"), events.events)
        val webView = findWebView(banner)!!
        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        assertTrue(html, html.startsWith("<html><head><style>") && html.contains("at CPM 1.2</a>"))
        // The page embeds the impression URL with bid id 42-1 and the price paid, 1.2.
        assertTrue(html, html.contains("imp?placementId=42&bid=42-1&price=1.2\""))

        val link = clickAd(webView)
        // The three events are received, click, and the pause that comes as the browser opens.
        waitUntil { events.events.size == 3 }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(link, opened.dataString)
        assertEquals(listOf("click Gravite", "pause Gravite"), events.events.drop(1))

        // Pausing and resuming the host activity produces a fourth event, "resume".
        host.pause().resume()
        waitUntil { events.events.size == 4 }
        assertEquals("resume Gravite", events.events.last())
    }

    @Test
    fun aClickThatNoAppCanOpenIsStillReported() {
        val events = BannerEvents()
        val banner = loadBanner(events)
        // Here the test waits only for the HTML to load, not for the "received" event.
        waitUntil { findWebView(banner)?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        // no browser on this device: starting the link throws ActivityNotFoundException
        shadowOf(activity.application).checkActivities(true)
        clickAd(findWebView(banner)!!)
        // Even when opening the link fails, the click is still reported to the delegate.
        waitUntil { "click Gravite" in events.events }
    }
}
