/*
 * Robolectric tests of the feed ad player against a local API server that serves a VAST document,
 * its media and its tracking endpoints. Helpers build a tag response pointing at that VAST and run
 * MediaLoader on it to get an AdResponse. They also wire a FeedAdMediaPlayer whose callbacks
 * append errors, completion flags, measurements and state changes to lists the tests then inspect.
 * Time moves forward only when the main looper is idled, either for fixed simulated durations or
 * inside run, which polls a condition. Separate tests cover media selection, renderer choice by
 * MIME type and the integers AdBehaviourUtils computes from tag configuration.
 */
package com.zalnenor.android

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.zalnenor.android.min.AdBehaviourUtils
import com.zalnenor.android.min.AdException
import com.zalnenor.android.min.AdResponse
import com.zalnenor.android.min.AudioResetMode
import com.zalnenor.android.min.BackgroundMode
import com.zalnenor.android.min.BaseAdView
import com.zalnenor.android.min.FeedAdMediaPlayer
import com.zalnenor.android.min.FeedAdMediaPlayer.PlayerState
import com.zalnenor.android.min.MediaFile
import com.zalnenor.android.min.MediaLoader
import com.zalnenor.android.min.MediaRendererFactory
import com.zalnenor.android.min.MediaSelector
import com.zalnenor.android.min.MediaSelectorBase.RejectReason
import com.zalnenor.android.min.Measurement
import com.zalnenor.android.min.ObservableConfig
import com.zalnenor.android.min.PlaybackForbiddenException
import com.zalnenor.android.min.PlaybackState
import com.zalnenor.android.min.VastAd
import com.zalnenor.android.min.VastAdRenderer
import com.zalnenor.android.min.VideoRenderer
import com.zalnenor.android.min.VerificationData
import com.zalnenor.android.min.VisibilityTracker
import com.zalnenor.android.min.WeakObservableValue
import com.zalnenor.android.min.AdSession
import com.zalnenor.proto.`Models$Tag`
import com.zalnenor.proto.`Models$TagConfig`
import com.zalnenor.proto.`Tags$GetNativeTagResponse`
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.feedad.FeedAdApiServer
import java.io.IOException
import java.net.ServerSocket
import java.nio.file.Files
import java.nio.file.Paths
import java.time.Duration

/** The player, its renderers, media selection and the behaviour flags, on the stand-in's VAST. */
@RunWith(RobolectricTestRunner::class)
class FeedAdPlaybackTest {
    private val server = FeedAdApiServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Measurements the player reports, in arrival order. eventTypes() reduces them to their event
     * types.
     */
    private val events = mutableListOf<Measurement>()
    private val errors = mutableListOf<AdException>()
    /**
     * One entry per finished playback, holding the skipped flag the end callback receives.
     */
    private val ends = mutableListOf<Boolean>()
    /**
     * Every state the listener attached in player() is notified of, in order.
     */
    private val states = mutableListOf<PlayerState>()

    @Before
    fun setUp() {
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The tag always has id tag-1 and points at the server's inline.xml. config and resumeTimeout
     * default to the protobuf default instance and 0, so only the behaviour-flag test overrides
     * them.
     */
    private fun tag(config: `Models$TagConfig` = `Models$TagConfig`.getDefaultInstance(), resumeTimeout: Int = 0) =
        `Tags$GetNativeTagResponse`.newBuilder()
            .setTag(`Models$Tag`.newBuilder().setId("tag-1").setConfig(config).setResumeTimeout(resumeTimeout)
                .setVastUrl(server.baseUrl() + "/vast/inline.xml").build())
            .build()

    /**
     * The media files are filtered after parsing. This lets each test force the player onto one
     * kind of creative, such as only mp4 or only png.
     */
    private fun response(keep: (MediaFile) -> Boolean = { true }): AdResponse {
        val tag = tag()
        val ad = MediaLoader().apply(tag, AdSession.Config("placement-1", "request-1")).ad
        ad.mediaFiles.retainAll(keep)
        return AdResponse(0, tag, ad)
    }

    /**
     * The view is wrapped in a WeakObservableValue that accepts null. Renderers come from a
     * factory whose MediaSelector is built with 640, the same value the selection test uses. The
     * state listener is added before any load, so LOADING is captured too.
     */
    private fun player(view: BaseAdView?) = FeedAdMediaPlayer(
        context, WeakObservableValue<BaseAdView>(view), { errors.add(it) }, { }, AdBehaviourUtils(),
        { _, skipped -> ends.add(skipped) }, { events.add(it) }, VisibilityTracker(), { },
        MediaRendererFactory.create(MediaSelector(640))
    ).also { p -> p.state.addListener { states.add(it) } }

    /**
     * Each round advances the main looper by 100 ms of simulated time. It also sleeps 30 ms of
     * real time so that work on other threads, such as downloads, can progress. The loop fails
     * after 10 s of wall-clock time, not simulated time.
     */
    private fun run(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!until()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
        }
    }

    /**
     * Measurements without an event type are dropped, so the tests compare only VAST events.
     */
    private fun eventTypes() = events.mapNotNull { it.eventType }

    @Test
    fun playerGoesThroughItsStatesAndReportsVastEventsAndQuartiles() {
        val response = response { it.mimeType == "video/mp4" }
        // Registers a 2000 ms clip with ShadowMediaPlayer under the video's URL, with a
        // preparation delay of 100 ms. Without this, the shadow player would have no media to
        // prepare for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(response.adData.vendors[0].url)),
            ShadowMediaPlayer.MediaInfo(2000, 100))
        val player = player(FeedAdView(context, "placement-1"))
        player.load({ "placement-1" }, response, "tag-1") { }
        // load moves to LOADING synchronously, before the looper has run at all.
        assertEquals(PlayerState.LOADING, player.state.get())
        run { player.state.get() == PlayerState.PLAYING }
        assertEquals(listOf(PlayerState.LOADING, PlayerState.READY, PlayerState.PLAYING), states)
        run { VerificationData.firstQuartile in eventTypes() }
        // Pausing after the first quartile puts pause and resume between firstQuartile and
        // midpoint in the expected event order below.
        player.pauseForBackground()
        assertEquals(PlayerState.PAUSED, player.state.get())
        player.start2()
        run { ends.isNotEmpty() }
        // The single false entry means playback ended normally rather than by a skip.
        assertEquals(listOf(false), ends)
        assertEquals(PlayerState.COMPLETED, states.last())
        // drop(2) skips LOADING and READY, which were already checked. What remains is the pause,
        // the resume and the completion.
        assertEquals(listOf(PlayerState.PLAYING, PlayerState.PAUSED, PlayerState.PLAYING, PlayerState.COMPLETED), states.drop(2))
        val expected = listOf(VerificationData.loaded, VerificationData.creativeView, VerificationData.impression,
            VerificationData.start, VerificationData.firstQuartile, VerificationData.pause, VerificationData.resume,
            VerificationData.midpoint, VerificationData.thirdQuartile, VerificationData.complete)
        // Filtering down to the expected types checks their order while ignoring any other
        // measurements the player reports.
        assertEquals(expected, eventTypes().filter { it in expected })
        assertTrue(errors.isEmpty())
        // the quartile events carry the tracker URLs of the VAST document
        val complete = events.single { it.eventType == VerificationData.complete }
        assertEquals(listOf(server.baseUrl() + "/track/complete"), complete.urls.toList())
    }

    @Test
    fun loadTimeoutRaisesItsError() {
        val response = response { it.mimeType == "video/mp4" }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(response.adData.vendors[0].url)),
            ShadowMediaPlayer.MediaInfo(2000, -1))
        val player = player(FeedAdView(context, "placement-1"))
        player.load({ "placement-1" }, response, "tag-1") { }
        // The first renderer is kept so that, after the timeout, the test can check it gave up its
        // MediaPlayer.
        val first = player.currentRenderer as VideoRenderer
        // 4900 ms of simulated time stays under the 5000 ms limit in the message, so no error may
        // exist yet. The following 200 ms crosses the limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
        assertTrue(errors.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val error = errors.single()
        assertEquals(402, error.vastErrorCode)
        assertEquals("media file did not load within 5000ms", (error.cause as IOException).message)
        // The error URL keeps its [ERRORCODE] macro unexpanded in the exception.
        assertEquals(listOf(server.baseUrl() + "/track/error?code=[ERRORCODE]"), error.errorUrls)
        // the renderer that did not prepare in time is released, not left behind
        assertNull(first.mediaPlayer)
    }

    @Test
    fun anImageThatArrivesAfterTheLoadTimeoutIsIgnored() {
        // The path is relative to the working directory the tests run from.
        val png = Files.readAllBytes(Paths.get("stubs/data/feedad/image.png"))
        // The socket is bound but not served. Connections wait in its backlog until accept is
        // called, so the image fetch stalls past the load timeout.
        ServerSocket(0).use { slow ->
            val ad = VastAd().apply { mediaFiles += file("http://127.0.0.1:${slow.localPort}/image.png", "image/png", 640) }
            val player = player(FeedAdView(context, "placement-1"))
            player.load({ "placement-1" }, AdResponse(0, tag(), ad), "tag-1") { }
            // 5100 ms of simulated time crosses the 5000 ms limit, so the timeout error is raised
            // before any image byte is sent.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100))
            assertEquals(402, errors.single().vastErrorCode)
            // the first fetch and the watchdog's second one are both answered now, after the timeout
            repeat(2) {
                slow.accept().use { socket ->
                    socket.soTimeout = 5000
                    val request = socket.getInputStream().bufferedReader()
                    // Reads the request headers up to the blank line that ends them, before the
                    // response is written.
                    while (request.readLine().isNotEmpty()) { }
                    socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\n" +
                        "Content-Length: ${png.size}\r\nConnection: close\r\n\r\n").toByteArray() + png)
                    // The final read waits for the client to close the connection, or for the 5000
                    // ms socket timeout.
                    request.read()
                }
            }
            // Idling the looper several times with real sleeps lets the late responses be
            // delivered. The player must still stay in LOADING with only the one timeout error.
            repeat(10) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
            assertEquals(PlayerState.LOADING, player.state.get())
            assertEquals(1, errors.size)
        }
    }

    @Test
    fun imageCreativeRenders() {
        val response = response { it.mimeType == "image/png" }
        val view = FeedAdView(context, "placement-1")
        val player = player(view)
        player.load({ "placement-1" }, response, "tag-1") { }
        run { player.state.get() == PlayerState.PLAYING }
        // For an image creative, the image view shows the decoded drawable and the texture view
        // used for video stays gone.
        assertEquals(View.VISIBLE, view.imageView.visibility)
        assertNotNull(view.imageView.drawable)
        assertEquals(View.GONE, view.textureView.visibility)
        assertTrue(VerificationData.impression in eventTypes())
    }

    @Test
    fun webCreativeLoadsIntoAWebViewInTheAdView() {
        val response = response { it.mimeType == "text/html" }
        val view = FeedAdView(context, "placement-1")
        val player = player(view)
        player.load({ "placement-1" }, response, "tag-1") { }
        // A text/html file makes the factory choose a VastAdRenderer, whose WebView is checked
        // through its Robolectric shadow.
        val renderer = player.currentRenderer as VastAdRenderer
        val web = shadowOf(renderer.mWebView)
        run { web.lastLoadDataWithBaseURL != null }
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("Visit"))
        assertEquals(server.baseUrl().removeSuffix(":" + server.baseUrl().substringAfterLast(':')), web.lastLoadDataWithBaseURL.baseUrl)
        assertEquals(view.rendererContainer, renderer.mWebView.parent)
        // The test calls onPageFinished itself to signal that the page has loaded, after which the
        // player reaches PLAYING.
        web.webViewClient.onPageFinished(renderer.mWebView, server.baseUrl() + "/media/creative.html")
        run { player.state.get() == PlayerState.PLAYING }
        assertTrue(VerificationData.impression in eventTypes())
    }

    /**
     * The height always follows a 16:9 ratio with integer division: 640 gives 360, 1920 gives 1080
     * and 600 gives 337.
     */
    private fun file(url: String, mime: String?, width: Int, bitrate: Int = 500, api: String? = null) =
        MediaFile(url, mime, width, width * 9 / 16, bitrate, false, true, api)

    @Test
    fun mediaSelectionPicksByTypeAndSize() {
        val ad = VastAd()
        ad.mediaFiles += listOf(
            file("https://cdn.test/big.mp4", "video/mp4", 1920),
            file("https://cdn.test/small.mp4", "video/mp4", 600),
            file("https://cdn.test/fit.png", "image/png", 640),
            file("https://cdn.test/vpaid.mp4", "video/mp4", 640, api = "VPAID"),
            file("https://cdn.test/ad.swf", "application/x-shockwave-flash", 640),
            file("ftp://cdn.test/ftp.mp4", "video/mp4", 640),
            file("https://cdn.test/nosize.mp4", "video/mp4", 0),
        )
        val result = MediaSelector(640).select(AdResponse(0, tag(), ad))
        // Of the three accepted files, the 600-wide mp4 is chosen over the 1920-wide mp4 and the
        // 640-wide png.
        assertEquals("https://cdn.test/small.mp4", result.asset.originalUrl)
        // The candidates must cover exactly the four rejected URLs, each with its own reason.
        assertEquals(
            mapOf("https://cdn.test/vpaid.mp4" to RejectReason.BLOCKED_API_FRAMEWORK,
                "https://cdn.test/ad.swf" to RejectReason.UNSUPPORTED_MIME_TYPE,
                "ftp://cdn.test/ftp.mp4" to RejectReason.BLOCKED_URL,
                "https://cdn.test/nosize.mp4" to RejectReason.INVALID_SIZE),
            result.candidates.associate { it.url to it.reason })
        // only the image left: it is chosen; nothing playable left: the factory refuses
        ad.mediaFiles.removeAll { it.mimeType == "video/mp4" }
        // With the mp4 files removed, only the png and the rejected Flash file remain, and the png
        // is chosen.
        assertEquals("image/png", MediaSelector(640).select(AdResponse(0, tag(), ad)).asset.mimeType)
        ad.mediaFiles.removeAll { it.mimeType == "image/png" }
        // With only the Flash file left, selection returns no asset, and creating a renderer then
        // throws PlaybackForbiddenException.
        assertNull(MediaSelector(640).select(AdResponse(0, tag(), ad)).asset)
        assertThrows(PlaybackForbiddenException::class.java) {
            MediaRendererFactory.create(MediaSelector(640)).createRenderer(AdResponse(0, tag(), ad), context, { "p" }, "t",
                { }, { }, { }, WeakObservableValue<BaseAdView>(null), { }, { }, { }, VisibilityTracker(), { })
        }
    }

    @Test
    fun behaviourFlagsFollowTheTagConfig() {
        fun config(mode: BackgroundMode, reset: AudioResetMode = AudioResetMode.AudioResetModeNone) =
            `Models$TagConfig`.newBuilder().setBackgroundMode(mode).setAudioResetMode(reset).build()
        fun resp(mode: BackgroundMode, reset: AudioResetMode = AudioResetMode.AudioResetModeNone) =
            AdResponse(0, tag(config(mode, reset), resumeTimeout = 5000), VastAd())
        val playing = ObservableConfig(true, PlaybackState.PLAYING)
        val paused = ObservableConfig(true, PlaybackState.PAUSED)
        val tracker = VisibilityTracker()
        val now = System.currentTimeMillis()

        assertEquals(256, AdBehaviourUtils.computeViewFlags(playing, null, -1))
        assertEquals(272, AdBehaviourUtils.computeViewFlags(playing, resp(BackgroundMode.BackgroundModePause), -1))
        assertEquals(1024, AdBehaviourUtils.computeViewFlags(paused, resp(BackgroundMode.BackgroundModePause), now - 10_000))
        assertEquals(266, AdBehaviourUtils.computeViewFlags(paused, resp(BackgroundMode.BackgroundModePause, AudioResetMode.AudioResetModeMuted), now))
        assertEquals(32, AdBehaviourUtils.computeViewFlags(paused, resp(BackgroundMode.BackgroundModeContinueFlush), now - 10_000))

        // Paused and playing differ by one, 128 against 129, for the same Pause background mode.
        assertEquals(128, AdBehaviourUtils.computePlaybackFlags(paused, tracker, resp(BackgroundMode.BackgroundModePause)))
        assertEquals(129, AdBehaviourUtils.computePlaybackFlags(playing, tracker, resp(BackgroundMode.BackgroundModePause)))
        assertEquals(160, AdBehaviourUtils.computePlaybackFlags(playing, tracker, resp(BackgroundMode.BackgroundModeFlush)))
        assertEquals(132, AdBehaviourUtils.computePlaybackFlags(playing, tracker,
            resp(BackgroundMode.BackgroundModeContinue, AudioResetMode.AudioResetModeMuted)))

        assertEquals(0, AdBehaviourUtils.computePauseFlags(tracker, null, resp(BackgroundMode.BackgroundModePause), -1))
        assertEquals(2, AdBehaviourUtils.computePauseFlags(tracker, null, resp(BackgroundMode.BackgroundModeContinue), -1))
        // Marking the tracker audible before the ContinueIfAudible case makes the audio state part
        // of this last input.
        tracker.setAudioState(VisibilityTracker.AudioState.AUDIBLE)
        assertEquals(1024, AdBehaviourUtils.computePauseFlags(tracker, null, resp(BackgroundMode.BackgroundModeContinueIfAudible), now - 10_000))
    }
}
