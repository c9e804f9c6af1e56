/*
 * Tests the mediation path in which DSP adapters supply signals before the bid request.
 * RTBBannerView and RTBFullscreenAd ask each adapter in dspAdapters for signals, send the
 * collected ones as query parameters in one request to the inherited test server, then pass the
 * winning creative back to that adapter to render. The fake adapters answer through
 * signalsDelegate and report rendering through adDelegate, which the ad forwards to BannerEvents
 * or FullscreenEvents. The banner tests cover merging signals, the second price, and a silent
 * adapter whose late answer sends no further request. The fullscreen tests cover showing an ad,
 * failing to render, and loading again afterwards.
 */
package com.melnoto.sdk

import android.app.Activity
import android.util.Size
import android.view.View
import com.melnoto.sdk.protocols.RTBBidderExtraInfo
import com.melnoto.sdk.protocols.RTBDSPBannerDelegate
import com.melnoto.sdk.protocols.RTBDSPBannerProtocol
import com.melnoto.sdk.protocols.RTBDSPInterstitialDelegate
import com.melnoto.sdk.protocols.RTBDSPInterstitialProtocol
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RTBDSPSignalCollectorTest : RtbTest() {

    /** A DSP adapter as the mediation writes them; answers its signals (or an error) from another thread. */
    class Dsp(override var bidderName: String, private val signals: Map<String, String>?, private val answers: Boolean = true) :
        RTBDSPBannerProtocol {
        override var signalsDelegate: RTBDSPDelegate? = null
        override var adDelegate: RTBDSPBannerDelegate? = null
        override var activity: Activity? = null
        override var requestId: String? = null
        override var adID: String? = null
        override var bannerView: View? = null
        /**
         * Holds the creative and extra info that the ad passed to renderCreative, so the test can
         * check them.
         */
        var rendered: Pair<String?, RTBBidderExtraInfo?>? = null

        fun answer() {
            if (signals != null) signalsDelegate?.didCollectSignals(this, signals)
            else signalsDelegate?.didFailToCollectSignals(this, "$bidderName has no signals")
        }

        override fun loadSignals() {
            // Answering on a new thread means the collector receives signals off the thread that
            // asked for them.
            if (answers) Thread { answer() }.start()
        }

        override fun renderCreative(creative: String?, extraInfo: RTBBidderExtraInfo?) {
            rendered = creative to extraInfo
            // A fresh view is created before the ad is reported received, so the banner has a
            // bannerView to add as its child.
            bannerView = View(activity)
            adDelegate?.dspAdViewDidReceiveAd(this, bidderName)
        }

        override fun pause() {}
        override fun resume(activity: Activity) {}
        override fun unload() {}
        override fun setBannerSize(size: Size) {}
    }

    /**
     * Each adapter gets the activity before it is attached, since renderCreative builds its view
     * from it.
     */
    private fun banner(events: BannerEvents, dsps: List<Dsp>) = RTBBannerView(activity).also {
        activity.setContentView(it)
        it.delegate = events
        dsps.forEach { dsp -> dsp.activity = activity }
        it.dspAdapters = dsps
    }

    @Test
    fun signalsAreSentOnceAndTheWinningDspRenders() {
        val admob = Dsp("Admob", mapOf("extadmobsignals" to "q-123", "extadmobtagid" to "unit-7"))
        val other = Dsp("Other", null)
        val events = BannerEvents()
        val view = banner(events, listOf(admob, other))
        view.load(RTBBannerRequestConfiguration(42, "com.ixsadex.villes"))

        // After the first event, the test waits 300 ms more so any second request would have
        // reached the server.
        waitUntil { events.events.isNotEmpty() }
        Thread.sleep(300)
        // Two adapters still produce only one bid request. The adapter that failed to collect
        // signals adds nothing to it.
        assertEquals(1, server.requests().size)
        val query = server.requests()[0]
        assertEquals("q-123", query["extadmobsignals"])
        assertEquals("unit-7", query["extadmobtagid"])
        // Admob (3.00) outbids the house (1.50) and pays the second price
        assertEquals(listOf("received 1.5 Admob"), events.events)
        val (creative, info) = admob.rendered!!
        // The creative reads bidder name, bid id 42-1 and the signal q-123, which shows the winner
        // got back its own signal.
        assertEquals("Admob:42-1:q-123", creative)
        assertEquals(server.url() + "click?placementId=42&bid=42-1", info!!.clickUrl)
        // Both URLs are built from the server's address. Only the impression URL carries the price
        // paid, 1.5.
        assertEquals(server.url() + "imp?placementId=42&bid=42-1&price=1.5", info.impressionUrl)
        // The banner shows the adapter's view as its only child.
        waitUntil { view.childCount == 1 }
        assertSame(admob.bannerView, view.getChildAt(0))
    }

    @Test
    fun silentDspTimesOutAndItsLateAnswerIsIgnored() {
        val silent = Dsp("Admob", mapOf("extadmobsignals" to "late"), answers = false)
        val events = BannerEvents()
        banner(events, listOf(silent, Dsp("Other", mapOf("extother" to "x"))))
            .load(RTBBannerRequestConfiguration(42, "com.ixsadex.villes"))

        // One second in, no request has been sent: the banner is still waiting for the silent
        // adapter.
        Thread.sleep(1000)
        assertEquals(0, server.requests().size)
        waitUntil { events.events.isNotEmpty() }
        // The request then goes out without the silent adapter's signals, and only the house bid
        // at 1.2 wins.
        assertEquals(listOf("received 1.2 Gravite"), events.events)
        val query = server.requests().single()
        assertEquals("x", query["extother"])
        assertFalse(query.containsKey("extadmobsignals"))

        // A late answer after the request has gone out must not trigger another request, so the
        // count stays at one.
        silent.answer()
        Thread.sleep(500)
        assertEquals(1, server.requests().size)
    }
}

@RunWith(RobolectricTestRunner::class)
class RTBFullscreenDspTest : RtbTest() {

    /**
     * loadSignals answers at once on the calling thread. When renders is false, renderCreative
     * reports a failure instead of an ad.
     */
    class Dsp(private val renders: Boolean = true) : RTBDSPInterstitialProtocol {
        override var signalsDelegate: RTBDSPDelegate? = null
        override var adDelegate: RTBDSPInterstitialDelegate? = null
        override var bidderName = "Admob"
        override var activity: Activity? = null
        override var requestId: String? = null
        override var adID: String? = null
        var creative: String? = null

        override fun loadSignals() { signalsDelegate?.didCollectSignals(this, mapOf("extadmobsignals" to "fs-1")) }
        override fun renderCreative(creative: String?, extraInfo: RTBBidderExtraInfo?) {
            this.creative = creative
            if (renders) adDelegate?.dspAdViewDidReceiveAd(this, bidderName)
            else adDelegate?.dspAdViewDidFailToReceiveAd(this, "no creative", bidderName)
        }
        /**
         * show reports pause and resume straight away and returns true without starting an
         * activity.
         */
        override fun show(activity: Activity?): Boolean {
            adDelegate?.dspAdViewDidPauseForAd(this, bidderName)
            adDelegate?.dspAdViewDidResumeAfterAd(this, bidderName)
            return true
        }
        override fun pause() {}
        override fun resume(activity: Activity) {}
        override fun unload() {}
    }

    @Test
    fun winningDspShowsTheAdAndTheNextLoadIsAccepted() {
        val dsp = Dsp()
        val events = FullscreenEvents()
        val ad = RTBFullscreenAd(activity)
        ad.delegate = events
        ad.dspAdapters = listOf(dsp)
        // load returns true when the request is accepted. The result then arrives later as an
        // event.
        assertTrue(ad.load(RTBFullscreenRequestConfiguration(50, "com.ixsadex.villes")))
        waitUntil { events.events.isNotEmpty() }
        // Admob (3.00) outbids the house (2.40) of placement 50 and pays 2.40
        assertEquals(listOf("received 2.4 Admob"), events.events)
        // The creative carries bid id 50-1 and the adapter's own signal fs-1.
        assertEquals("Admob:50-1:fs-1", dsp.creative)

        assertTrue(ad.show(activity))
        // The ad is shown by the adapter, so the ad itself starts no activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals(listOf("received 2.4 Admob", "pause Admob", "resume Admob"), events.events)
        // After showing, a new load is accepted.
        assertTrue(ad.load(RTBFullscreenRequestConfiguration(50, "com.ixsadex.villes")))
    }

    @Test
    fun aDspThatFailsToRenderLeavesNothingToShowAndTheNextLoadIsAccepted() {
        val events = FullscreenEvents()
        val ad = RTBFullscreenAd(activity)
        ad.delegate = events
        ad.dspAdapters = listOf(Dsp(renders = false))
        assertTrue(ad.load(RTBFullscreenRequestConfiguration(50, "com.ixsadex.villes")))
        waitUntil { events.events.isNotEmpty() }
        // The failure event carries the adapter's message and its bidder name.
        assertEquals(listOf("failed no creative Admob"), events.events)
        // show returns false because nothing was rendered.
        assertFalse(ad.show(activity))
        assertTrue(ad.load(RTBFullscreenRequestConfiguration(50, "com.ixsadex.villes")))
    }
}
