/*
 * Drives one fullscreen ad through its whole life against the local BidServer: load, the
 * one-at-a-time refusal, show, the started fullscreen activity, a click, a back press, the delayed
 * close button and a fresh load. FullscreenEvents turns each delegate callback into a string, so
 * the final list checks both which callbacks fired and in what order.
 */
package com.melnoto.sdk

import android.view.View
import android.widget.Button
import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RTBFullscreenAdTest : RtbTest() {

    @Test
    fun loadsShowsAndCloses() {
        val events = FullscreenEvents()
        val ad = RTBFullscreenAd(activity)
        ad.delegate = events
        assertTrue(ad.load(RTBFullscreenRequestConfiguration(50, "com.ixsadex.villes")))
        // Callbacks arrive from background work, so the test polls with waitUntil instead of
        // asserting straight after load returns.
        waitUntil { events.events.isNotEmpty() }
        assertEquals(listOf("received 2.0 Gravite"), events.events)
        // one ad at a time
        assertFalse(ad.load(RTBFullscreenRequestConfiguration(50, "com.ixsadex.villes")))

        assertTrue(ad.show(activity))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RTBFullscreenActivity::class.java.name, intent.component!!.className)
        // Show hands the price and the close-button delay to the activity as intent extras; if
        // either extra were missing, the default 0 would be read and these assertions would fail.
        assertEquals(2.0f, intent.getFloatExtra("com.melnoto.sdk.Intent_Price_CPM", 0f))
        assertEquals(1, intent.getIntExtra("com.melnoto.sdk.Intent_Close_Button_Delay", 0))
        assertFalse(ad.show(activity))

        // Robolectric only records the started intent, so the test builds the fullscreen activity
        // from that intent by hand.
        val screen = Robolectric.buildActivity(RTBFullscreenActivity::class.java, intent).setup().get()
        val webView = findWebView(screen.window.decorView)!!
        waitUntil { shadowOf(webView).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(webView).lastLoadDataWithBaseURL.data.contains("at CPM 2.0</a>"))

        clickAd(webView)
        waitUntil { events.events.contains("click Gravite") }

        val close = screen.findViewById<Button>(R.id.closeButton)!!
        assertEquals(View.GONE, close.visibility)
        // While the close button is still hidden, a back press is ignored and the screen stays
        // open.
        screen.onBackPressed()
        assertFalse(screen.isFinishing)
        // The button appears after the one-second delay from the intent; waitUntil sleeps in real
        // time between looper runs, so the delay can pass.
        waitUntil { close.visibility == View.VISIBLE }
        close.performClick()
        waitUntil { events.events.contains("resume Gravite") }
        assertTrue(screen.isFinishing)
        assertEquals(listOf("received 2.0 Gravite", "pause Gravite", "click Gravite", "resume Gravite"), events.events)
        // the shown ad is consumed: the next one can be loaded
        assertTrue(ad.load(RTBFullscreenRequestConfiguration(50, "com.ixsadex.villes")))
    }
}
