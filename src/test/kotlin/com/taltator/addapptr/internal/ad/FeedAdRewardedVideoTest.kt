/*
 * Drives a rewarded video placement whose only rule names FEEDAD through AATKit. Before each test
 * the FeedAd API server is started with one publisher secret and one placement, and the SDK is
 * pointed at it through a system property. The SDK's init provider is then created by hand. A
 * known placement must load, show, and hand playback to the SDK's interstitial activity, while an
 * unknown placement must end in noAd.
 */
package com.taltator.addapptr.internal.ad

import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AdNetwork
import com.taltator.addapptr.internal.PlacementImplementation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.zalnenor.android.core.FeedAdInitProvider
import com.zalnenor.android.core.InterstitialActivity
import org.robolectric.Shadows.shadowOf
import stubs.feedad.FeedAdApiServer

/** The FeedAd rewarded video through an AATKit placement, against the video ad API stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedAdRewardedVideoTest : NetworkTestBase() {
    private val feedAd = FeedAdApiServer()
    /**
     * Built from the same secret and publisher id that startFeedAd registers on the server, so the
     * server accepts requests made with it.
     */
    private val token = FeedAdApiServer.clientToken("s3cret", "pub-1")

    @Before
    fun startFeedAd() {
        feedAd.start()
        feedAd.secrets["pub-1"] = "s3cret"
        feedAd.placements["rewarded-1"] = "inline.xml"
        // Set before every test body and cleared in stopFeedAd, so the URL does not leak into
        // other tests in the same process.
        System.setProperty("feedad.api.url", feedAd.baseUrl())
        // Android creates the SDK's init provider at app start; Robolectric leaves that to the test.
        Robolectric.setupContentProvider(FeedAdInitProvider::class.java)
    }

    @After
    fun stopFeedAd() {
        feedAd.stop()
        System.clearProperty("feedad.api.url")
    }

    @Test
    fun loadsAndShows() {
        // The ad id is the client token, a colon, then the placement id; rewarded-1 is registered
        // in setup, so this load can succeed.
        serveRules("feedad.app", listOf(rule("FEEDAD", "REWARDED", "$token:rewarded-1", "Rewarded")))
        initAATKit("feedad.app")
        val activity = resumedActivity()
        val placement = AATKit.createRewardedVideoPlacement("Rewarded")!!
        placement.setListener(listener("p"))
        placement.reload()
        // Waits for either outcome, so a failed load ends the wait at once and the assertion below
        // prints the recorded events instead of running into the timeout.
        waitFor { "p:haveAd" in events || "p:noAd" in events }
        assertTrue(events.toString(), "p:haveAd" in events)
        assertTrue(placement.show())
        // A true return from show() is not enough on its own: the pause event confirms that AATKit
        // handed control to the ad.
        waitFor { "p:pause" in events }
        assertEquals(AdNetwork.FEEDAD, (placement as PlacementImplementation).lastShownNetwork)
        // The video plays in the SDK's own screen.
        assertEquals(InterstitialActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun unknownPlacementGetsNoAd() {
        // unknown-1 has no entry in feedAd.placements, so the adapter must report noAd; waitFor
        // fails after its timeout if it never does.
        serveRules("feedad.app", listOf(rule("FEEDAD", "REWARDED", "$token:unknown-1", "Rewarded")))
        initAATKit("feedad.app")
        resumedActivity()
        val placement = AATKit.createRewardedVideoPlacement("Rewarded")!!
        placement.setListener(listener("p"))
        placement.reload()
        waitFor { "p:noAd" in events }
    }
}
