/*
 * Drives the SDK's session, request-signing, event and tracking code against an in-process API
 * server stub over real HTTP, under Robolectric. Before any SDK call, each test does three things:
 * it starts the server, registers the publisher's secret with it, and points the API URL system
 * property at it. It also installs a client token in the shared SdkState. Loaders and request
 * queues are built fresh in each test from the same context and token. Callbacks that the queue
 * delivers on the main looper are awaited by polling while that looper is drained. The assertions
 * read what the server recorded: session requests, accepted events, rejections and tracker hits.
 */
package com.zalnenor.android

import android.content.Context
import android.os.Build
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.zalnenor.android.core.SdkState
import com.zalnenor.android.min.AdLoader
import com.zalnenor.android.min.AdRequestQueue
import com.zalnenor.android.min.ApiUrl
import com.zalnenor.android.min.ClickThroughEvent
import com.zalnenor.android.min.ClientTokenHolder
import com.zalnenor.android.min.DeviceInfo
import com.zalnenor.android.min.EventPostRequest
import com.zalnenor.android.min.HttpStatusException
import com.zalnenor.android.min.InvalidArgumentException
import com.zalnenor.android.min.MediaData
import com.zalnenor.android.min.Measurement
import com.zalnenor.android.min.ResponseResolver
import com.zalnenor.android.min.SdkConfig
import com.zalnenor.android.min.Session
import com.zalnenor.android.min.SessionSupplier
import com.zalnenor.android.min.UrlTarget
import com.zalnenor.android.min.UserInfo
import com.zalnenor.android.min.VerificationData
import com.zalnenor.android.min.VisibilityUpdateEvent
import com.zalnenor.proto.`Events$CreateNativeEventRequest`
import com.zalnenor.proto.`Models$NativeEvent`
import com.zalnenor.proto.`Models$Tag`
import com.zalnenor.proto.`Tags$GetNativeTagResponse`
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.feedad.FeedAdApiServer

/** Sessions, signed requests, events and tracking URLs against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class FeedAdProtocolTest {
    private val server = FeedAdApiServer()
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * The stub builds this token from the same secret and publisher id that setUp registers, so
     * requests signed with it pass the server's check; a token built from any other secret for
     * "pub-1" does not.
     */
    private val token = FeedAdApiServer.clientToken("s3cret", "pub-1")

    @Before
    fun setUp() {
        server.start()
        server.secrets["pub-1"] = "s3cret"
        // Set before any request builds its URI, so that calls such as ApiUrl.toApiUri resolve
        // against the stub; tearDown clears it so no later test inherits it.
        System.setProperty("feedad.api.url", server.baseUrl())
        // EventPostRequest is given no token, so the signing test relies on the token held in this
        // singleton; that test swaps it for one with the wrong secret.
        SdkState.getInstance().clientToken = ClientTokenHolder(token)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("feedad.api.url")
    }

    private fun deviceInfo() = DeviceInfo(SdkConfig(context), context) { it.toLanguageTag() }

    private fun loader() = AdLoader(context, deviceInfo(), ClientTokenHolder(token), UserInfo())

    /**
     * Polls the condition for up to 10 s and fails with the given label once the deadline passes.
     * Between checks it drains the main looper, so that callbacks posted there run, and sleeps 20
     * ms so that worker threads can progress. The final idle runs whatever the satisfying step
     * posted.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun sessionIsCreatedStoredAndRenewedAfterItsTtl() {
        val loader = loader()
        val first = loader.get() as Session
        assertEquals(1, server.sessionRequests.size)
        val request = server.sessionRequests[0]
        assertEquals("pub-1", request.publisherId)
        assertEquals(context.packageName, request.bundleId)
        // The loader's store holds the session it just fetched, and its expiry lies in the future.
        assertEquals(first.id, loader.sessionStore.get().id)
        assertTrue(first.expiresAt > System.currentTimeMillis())
        // still valid: reused without asking the server
        assertEquals(first.id, (loader.get() as Session).id)
        assertEquals(1, server.sessionRequests.size)

        // With a zero TTL, every session the server issues from now on is already expired on
        // arrival, so each get() asks for a new one.
        server.sessionTtlSeconds = 0
        val fresh = AdLoader(context, deviceInfo(), ClientTokenHolder(token), UserInfo())
        val second = fresh.get() as Session
        assertNotEquals(first.id, second.id)
        // the previous id is kept in the preferences
        val third = fresh.get() as Session
        assertNotEquals(second.id, third.id)
        // The third get() replaced the second session, and the store keeps the replaced id under
        // "previousId".
        assertEquals(second.id, context.getSharedPreferences("feedad_session_store", 0).getString("previousId", null))
    }

    @Test
    fun signedRequestIsAcceptedAndTamperedOneRefused() {
        val event = `Models$NativeEvent`.newBuilder().setEventType("custom").build()
        val body = `Events$CreateNativeEventRequest`.newBuilder().setEvent(event).build()
        // This request is signed with the registered secret, so it is accepted and recorded
        // exactly once.
        EventPostRequest(ApiUrl.toApiUri("1/native/events")).send(body)
        assertEquals("custom", server.events.single().eventType)

        // The same publisher id with a wrong secret: the server answers 401, records why, and
        // stores no event, so the event count stays at 1.
        SdkState.getInstance().clientToken = ClientTokenHolder(FeedAdApiServer.clientToken("guessed", "pub-1"))
        val error = assertThrows(HttpStatusException::class.java) {
            EventPostRequest(ApiUrl.toApiUri("1/native/events")).send(body)
        }
        assertEquals(401, error.statusCode)
        assertTrue(server.rejected.single().endsWith("bad signature"))
        assertEquals(1, server.events.size)
    }

    @Test
    fun invalidClientTokenIsRefused() {
        // Both a malformed string and an empty string are refused when the holder is constructed,
        // before any request is made.
        assertThrows(InvalidArgumentException::class.java) { ClientTokenHolder("not a token") }
        assertThrows(InvalidArgumentException::class.java) { ClientTokenHolder("") }
    }

    /**
     * Builds a queue on a fresh loader's sessions, with default SDK options and a resolver that
     * yields an empty list.
     */
    private fun queue(): AdRequestQueue {
        val options = FeedAdSdkOptions.newBuilder().build()
        @Suppress("UNCHECKED_CAST")
        return AdRequestQueue(loader() as SessionSupplier<Session>, deviceInfo(), ResponseResolver { emptyList() }) { options }
    }

    /**
     * The tag id matches the tagId the events carry, and sampling is switched on, which makes the
     * click test's tracker reports appear.
     */
    private fun tagResponse(): `Tags$GetNativeTagResponse` =
        `Tags$GetNativeTagResponse`.newBuilder()
            .setTag(`Models$Tag`.newBuilder().setId("tag-7").build())
            .setReportingShouldSample(true)
            .build()

    @Test
    fun eventsReachTheServerWithTheirFields() {
        val queue = queue()
        val seen = mutableListOf<Measurement>()
        queue.listeners.add { seen.add(it) }
        val results = mutableListOf<Boolean>()
        // The completion callback gets a Boolean once the event has been handled, and the test
        // expects exactly one true; the listener sees one measurement.
        queue.accept(VisibilityUpdateEvent("placement-1", "tag-7", tagResponse(), null, 3000, 10000, true)) { results.add(it) }
        waitFor("the event") { results.isNotEmpty() }
        assertEquals(listOf(true), results)
        assertEquals(1, seen.size)
        val event = server.eventsOfType("visibility_update").single()
        assertEquals("placement-1", event.placementId)
        assertEquals("tag-7", event.tagId)
        assertTrue(event.visible)
        assertEquals(3000, event.position)
        assertEquals(Build.DEVICE, event.device)
        // The queue fetched its session only once for this event, and the event carries that
        // session's id.
        assertEquals(server.sessionRequests.size, 1)
        assertFalse(event.sessionId.isEmpty())
    }

    @Test
    fun trackingUrlsAreFetchedWithMacrosResolved() {
        // The [TIMESTAMP] macro must be replaced before the fetch. The assertion below requires
        // the recorded query to begin with "ts=20", which the literal macro never would.
        val url = server.baseUrl() + "/track/click?ts=[TIMESTAMP]"
        val trackers = mapOf(VerificationData.click to listOf(UrlTarget(url, VerificationData.click)))
        val data = MediaData(trackers, emptyList(), emptyList(), "tag-7", 10000, 0, null, emptyList(), null)
        val results = mutableListOf<Boolean>()
        queue().accept(ClickThroughEvent("placement-1", "tag-7", tagResponse(), data, null, 0, 0)) { results.add(it) }
        waitFor("the click tracker") { results.isNotEmpty() }
        val hit = server.trackerHits.single()
        assertTrue(hit, hit.startsWith("/track/click?ts=20"))
        assertEquals("click", server.eventsOfType("click").single().eventType)
        // sampling is on for this tag: the tracker request and response are reported too
        waitFor("the tracker reports") { server.events.size >= 3 }
        assertEquals(1, server.eventsOfType("verbose_vast_tracker_request").size)
        assertEquals(200, server.eventsOfType("verbose_vast_tracker_response").single().errorCode)
    }
}
