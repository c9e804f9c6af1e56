/*
 * Tests the SDK's public API against the FeedAd API server: init with a client token, inline ads
 * in a FeedAdView, tag ids in events, media errors, config, listener removal and interstitials.
 * setUp creates the init provider and starts the server with one publisher and one placement. It
 * then points the SDK at the server and registers a listener that records loads and errors. The
 * media URL gets a fixed duration through ShadowMediaPlayer so that playback can progress.
 * tearDown stops the SDK and waits for its event queue to drain before stopping the server,
 * because the SDK state survives from one test to the next.
 */
package com.zalnenor.android

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalnenor.android.core.FeedAdInitProvider
import com.zalnenor.android.core.InterstitialActivity
import com.zalnenor.android.core.SdkState
import com.zalnenor.android.min.FeedAdMediaPlayer.PlayerState
import com.zalnenor.android.min.UserGender
import com.zalnenor.proto.`Models$TagConfig`
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.feedad.FeedAdApiServer
import java.io.IOException
import java.time.Duration

/** The public API (init, requestAd, interstitials, config, listeners, stop) against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedAdApiTest {
    private val server = FeedAdApiServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val token = FeedAdApiServer.clientToken("s3cret", "pub-1")
    /**
     * Each entry pairs the placement id passed to onError with the error itself; tests use
     * single() on it to check that exactly one error arrived.
     */
    private val errors = mutableListOf<Pair<String?, FeedAdError>>()
    private val loaded = mutableListOf<String>()
    private val listener = object : FeedAdListener {
        override fun onAdLoaded(placementId: String) {
            loaded.add(placementId)
        }

        override fun onError(placementId: String?, error: FeedAdError) {
            errors.add(placementId to error)
        }
    }

    @Before
    fun setUp() {
        // Android creates the manifest's auto-init provider at app start; Robolectric leaves it to the test
        Robolectric.setupContentProvider(FeedAdInitProvider::class.java, "com.ixsadex.villes.feedadinitprovider")
        server.start()
        server.secrets["pub-1"] = "s3cret"
        server.placements["placement-1"] = "inline.xml"
        System.setProperty("feedad.api.url", server.baseUrl())
        // MediaInfo(2000, 100) gives the video a 2000 ms duration and a 100 ms prepare delay, so
        // quartile and completion events are reached in test time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(server.baseUrl() + "/media/video.mp4")),
            ShadowMediaPlayer.MediaInfo(2000, 100))
        FeedAd.addListener(listener)
    }

    @After
    fun tearDown() {
        // Stopped first, so no new ad starts while the event queue drains.
        FeedAd.stop()
        // the SDK state outlives the test's main looper: let the event queue finish its sends
        val events = SdkState.getInstance().events()
        // Both conditions are needed, because the queue can already be empty while a send is still
        // in flight.
        run("the event queue") { !events.busy.get() && events.queue.isEmpty() }
        FeedAd.removeListener(listener)
        server.stop()
        System.clearProperty("feedad.api.url")
    }

    /**
     * Each pass advances the main looper's clock by 100 ms and sleeps 30 ms for server threads,
     * failing after 15 seconds; the clock advance is what lets playback move forward.
     */
    private fun run(what: String, until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
    }

    /**
     * Uses the token whose secret setUp registered on the server, with the builder's default
     * options.
     */
    private fun init() = FeedAd.init(context, token, FeedAdSdkOptions.newBuilder().build())

    @Test
    fun initWithClientTokenAndErrorForABadOne() {
        val state = SdkState.getInstance()
        assertTrue("the auto-init provider registers the SDK", state.providerRegistered)
        // Resetting the flag lets the test see that a bad token leaves the SDK uninitialised and
        // that the good token then sets it.
        state.initialized = false
        FeedAd.init(context, "not a token", null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(state.initialized)
        // single() also proves that the bad token caused exactly one error.
        assertEquals(2, errors.single().second.errorCode)
        init()
        assertTrue(state.initialized)
        assertEquals("pub-1", state.getToken().token.publisherId)
    }

    @Test
    fun requestAdPlaysInAFeedAdViewAndSendsItsEvents() {
        init()
        // Autoplay in the server's tag config makes the view start the video without any user
        // action.
        server.tagConfig = `Models$TagConfig`.newBuilder().setAutoplay(true).build()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setContentView(FeedAdView(activity, "placement-1"))
        FeedAd.requestAd("placement-1")
        val player = SdkState.getInstance().feedAdService.player
        // The player belongs to the shared SDK state, so it is looked up once and then polled.
        run("playback") { player.state.get() == PlayerState.PLAYING }
        assertEquals(listOf("placement-1"), loaded)
        assertTrue(FeedAd.isActive("placement-1"))
        run("the impression tracker") { server.trackerHits.any { it.startsWith("/track/impression?ts=20") } }
        run("the events") { server.eventsOfType("creativeView").isNotEmpty() && server.eventsOfType("network_response").isNotEmpty() }
        assertEquals("placement-1", server.tagRequests.last().placementId)
        // After stop the placement is no longer active; tearDown calls stop a second time.
        FeedAd.stop()
        assertFalse(FeedAd.isActive("placement-1"))
    }

    @Test
    fun feedAdEventsCarryTheServedTagId() {
        init()
        server.tagConfig = `Models$TagConfig`.newBuilder().setAutoplay(true).build()
        Robolectric.buildActivity(Activity::class.java).setup().get().apply { setContentView(FeedAdView(this, "placement-1")) }
        FeedAd.requestAd("placement-1")
        run("the first-quartile event") { server.eventsOfType("firstQuartile").isNotEmpty() }
        // The tag id includes the number of tag requests made so far, e.g. "tag-placement-1-1"
        // after a single request.
        assertEquals("tag-placement-1-${server.tagRequests.size}", server.eventsOfType("firstQuartile").single().tagId)
    }

    @Test
    fun brokenMediaFileCallsTheVastErrorTrackerWithItsCode() {
        init()
        // Registered for the same media URL as the MediaInfo in setUp, so opening this video
        // throws.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(server.baseUrl() + "/media/video.mp4")),
            IOException("unreadable"))
        Robolectric.buildActivity(Activity::class.java).setup().get().apply { setContentView(FeedAdView(this, "placement-1")) }
        FeedAd.requestAd("placement-1")
        run("the error") { errors.isNotEmpty() }
        assertEquals(4, errors.single().second.errorCode)
        run("the error tracker") { server.trackerHits.contains("/track/error?code=401") }
    }

    @Test
    fun setConfigAndListenersApplyAndUnknownPlacementsReportNoFill() {
        init()
        // Config is set before the request, so the session request carries the user id, age and
        // gender checked below.
        FeedAd.setConfig(FeedAdConfig.newBuilder().setUserId("user-9").setUserAge(33).setUserGender(FeedAdConfig.Gender.Female).build())
        FeedAd.requestAd("placement-2")
        run("the no-fill error") { errors.isNotEmpty() }
        assertEquals("placement-2", errors.single().first)
        // placement-2 is not registered on the server, so this request ends in an error reported
        // for that placement.
        assertEquals(7, errors.single().second.errorCode)
        val session = server.sessionRequests.last()
        assertEquals("user-9", session.userId)
        assertEquals(33, session.userAge)
        assertEquals(UserGender.UserGenderFemale, session.userGender)
        // After removal, the next request must still reach the server, making two tag requests,
        // but must not reach loaded; the extra 500 ms idle gives a late callback time to arrive.
        FeedAd.removeListener(listener)
        FeedAd.requestAd("placement-1")
        run("the tag request") { server.tagRequests.size == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(loaded.isEmpty())
    }

    @Test
    fun interstitialReportsSkipCompleteClickAndError() {
        init()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val playback = object : InterstitialAdPlaybackListener {
            override fun onOpened() { calls.add("opened") }
            override fun onSkipped() { calls.add("skipped") }
            override fun onPlacementComplete() { calls.add("complete") }
            override fun onCanceled() { calls.add("canceled") }
            override fun onError(error: FeedAdError) { calls.add("error ${error.errorCode}") }
        }
        // Requests an interstitial, shows it, and builds the InterstitialActivity from the intent
        // the host recorded, because Robolectric does not launch started activities.
        fun show(): InterstitialActivity {
            val presenters = mutableListOf<InterstitialAdPresenter>()
            FeedAd.requestInterstitialAd(host, "placement-1", object : InterstitialAdRequestListener {
                override fun onAdLoaded(presenter: InterstitialAdPresenter) { presenters.add(presenter) }
                override fun onError(error: FeedAdError) { calls.add("request error ${error.errorCode}") }
            }, null)
            // While the request is still pending, the placement cannot be requested again.
            assertFalse(FeedAd.canRequestAd("placement-1"))
            run("the interstitial") { presenters.isNotEmpty() }
            presenters.single().show(host, playback, true)
            val intent = shadowOf(host).nextStartedActivity
            return Robolectric.buildActivity(InterstitialActivity::class.java, intent).setup().get()
        }

        var ad = show()
        run("playback") { ad.player.state.get() == PlayerState.PLAYING }
        // The click comes during playback, before the skip closes the ad, so its tracker fires;
        // the click itself adds no playback callback.
        ad.adView.primaryClickSurface.performClick()
        ad.adView.btnSkip.performClick()
        assertEquals(listOf("opened", "skipped"), calls)
        assertTrue(ad.isFinishing)
        run("the click tracker") { server.trackerHits.any { it.startsWith("/track/click") } }

        calls.clear()
        ad = show()
        // No user action here: the video runs to its end as run advances the looper clock.
        run("the end of the ad") { calls.isNotEmpty() }
        assertEquals(listOf("complete"), calls)
        run("the complete tracker") { server.trackerHits.contains("/track/complete") }

        calls.clear()
        // From now on every load of this media URL throws, so the third show ends in an error.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(server.baseUrl() + "/media/video.mp4")),
            IOException("unreadable"))
        ad = show()
        run("the error") { calls.isNotEmpty() }
        assertEquals(listOf("error 4"), calls)
        assertTrue(ad.isFinishing)
    }
}
