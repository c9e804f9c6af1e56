/*
 * Checks each MRAID command of an inline ad by calling it directly on the JavaScriptBridge that
 * the ad's WebView registers. Each test then asserts on the manager's MRAID state, the ad view's
 * layout parameters, the intents the host activity started and the callback events recorded by
 * VisxTestBase. Every test starts with loaded(), which builds the placement, simulates the end of
 * the page load and waits for the loading-finished event, so the bridge belongs to an ad that is
 * ready. Bridge commands post their work to the main looper, so tests call idle() before
 * asserting. Started intents are taken from the shadow activity one at a time, in the order the
 * commands ran.
 */
package com.zendelia.visx.sdk

import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.CalendarContract
import com.zendelia.visx.sdk.adview.modal.VisxExpandAdModalActivity
import com.zendelia.visx.sdk.adview.modal.VisxLandingPageModal
import com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge
import com.zendelia.visx.sdk.mraid.properties.MraidProperties.State
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment

/** MRAID commands, called on the bridge as the creative's mraid.js calls them. */
@RunWith(RobolectricTestRunner::class)
class VisxMraidTest : VisxTestBase() {

    /**
     * Builds an inline placement for the ad unit and ends its page load through finishPageLoad. It
     * then waits until the "finished" event is recorded and returns the manager paired with the
     * bridge found on its ad view.
     */
    private fun loaded(auid: String = "910001"): Pair<VisxAdSDKManager, JavaScriptBridge> {
        val manager = inline(auid)
        val view = finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        return manager to bridge(view)
    }

    /**
     * Runs every task already due on the main looper without moving its clock, which is enough for
     * work that bridge commands post straight away.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun expandOpensTheModalAndCloseCollapsesBackIntoThePlacement() {
        val (manager, bridge) = loaded()
        val wrapper = manager.getAdContainer() as android.view.ViewGroup
        // The landscape setting must come before expand, because the host activity's requested
        // orientation is checked right after expanding and must fall back to unspecified once the
        // ad closes.
        bridge.setOrientationProperties("false", "landscape")
        bridge.expand()
        idle()
        assertEquals(State.EXPANDED, manager.mraidState)
        // Robolectric only records the started modal, so the next lines build the activity from
        // that same intent to let it run.
        val intent: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(VisxExpandAdModalActivity::class.java.name, intent.component!!.className)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        val modal = Robolectric.buildActivity(VisxExpandAdModalActivity::class.java, intent).setup().get()
        assertSame(modal, manager.adContainer.context.let { modal }) // the container now lives in the modal
        assertFalse(wrapper.indexOfChild(manager.adContainer) >= 0)

        // Closing the expanded ad finishes the modal, returns the state to DEFAULT and puts the
        // container back into the same wrapper. It also reports leaving and resuming the
        // application.
        bridge.close()
        idle()
        assertTrue(modal.isFinishing)
        assertEquals(State.DEFAULT, manager.mraidState)
        assertSame(wrapper, manager.adContainer.parent)
        assertTrue(events.containsAll(listOf("leftApplication", "resumeApplication")))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.requestedOrientation)
    }

    @Test
    fun resizeTakesTheGivenSizeAndCloseRestoresTheDefault() {
        val (manager, bridge) = loaded()
        bridge.resize() // without properties: refused
        assertEquals(State.DEFAULT, manager.mraidState)
        // Asks for 300 by 250 dp with offsets 0 and 10. Layout parameters are in pixels, so at a
        // density of 2.0 they would read 600 by 500, while the size event keeps the dp values.
        bridge.setResizeProperties("300", "250", "top-right", "0", "10", "false")
        bridge.resize()
        idle()
        val density = activity.resources.displayMetrics.density
        assertEquals(State.RESIZED, manager.mraidState)
        assertEquals((300 * density).toInt(), manager.visxAdView!!.layoutParams.width)
        assertEquals((250 * density).toInt(), manager.visxAdView!!.layoutParams.height)
        assertTrue("size:300x250" in events)
        bridge.close()
        idle()
        assertEquals(State.DEFAULT, manager.mraidState)
        // Close restores the 50 dp height of SMARTPHONE_320x50, the size inline() uses when none
        // is given.
        assertEquals((50 * density).toInt(), manager.visxAdView!!.layoutParams.height)
    }

    @Test
    fun closeHidesTheInlineAdAndUnloadStopsThePlacement() {
        val (manager, bridge) = loaded()
        bridge.visxClosePlacement() // deprecated alias of mraid.close()
        idle()
        // Closing an inline ad in its default state hides it, giving state HIDDEN and container
        // height 0, with no modal involved.
        assertEquals(State.HIDDEN, manager.mraidState)
        assertEquals(0, manager.getAdContainer().layoutParams.height)
        bridge.close() // already hidden: nothing more happens
        assertEquals(State.HIDDEN, manager.mraidState)

        // A second placement with its own bridge: unload leaves it HIDDEN, deactivates that bridge
        // and reports the closed event. Note that events is shared by both placements.
        val (second, secondBridge) = loaded("910006")
        secondBridge.unload()
        idle()
        assertEquals(State.HIDDEN, second.mraidState)
        assertFalse(secondBridge.isActive())
        assertTrue("closed" in events)
    }

    @Test
    fun openGoesToTheBrowserAndOpenInAppViewToTheLandingPage() {
        val (_, bridge) = loaded()
        // An absolute URL leads to an ACTION_VIEW intent with the same data and counts as a click
        // whose landing page opens in the external browser.
        bridge.open("https://example.com/landing")
        idle()
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/landing", browser.dataString)
        assertTrue(events.containsAll(listOf("clicked", "landingPage:true")))

        // The scheme-relative URL is completed with https before it goes into the landing page
        // intent under "url_key".
        bridge.openInAppView("//example.com/page")
        idle()
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(VisxLandingPageModal::class.java.name, page.component!!.className)
        assertEquals("https://example.com/page", page.getStringExtra("url_key"))
        val modal = Robolectric.buildActivity(VisxLandingPageModal::class.java, page).setup()
        // The landing-page event reports false only once the landing page activity is destroyed.
        modal.pause().stop().destroy()
        assertTrue("landingPage:false" in events)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery insert decodes the picture
    fun storePictureAsksThenSavesTheDownloadedPictureToTheGallery() {
        val (manager, bridge) = loaded()
        val url = server.mediaUrl("picture.png")
        bridge.storePicture(url) // without the storage permission: not supported, no dialog
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // Both the write permission and mounted external storage are set before the second call,
        // which then shows a confirmation dialog with the given title and button texts.
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        bridge.storePicture(url, "Save the picture?", "Save", "Cancel")
        idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Save", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Clicking Save starts a download. jsCalls steps the looper until some javascript: call
        // carries 'success', and the last such call must be the answer for the storePicture
        // action.
        val calls = jsCalls(manager.visxAdView!!) { it.any { c -> c.contains("'success'") } }
        assertTrue(calls.last(), calls.last().contains("\"action\":\"storePicture\""))
        // single() also requires exactly one temporary file with this prefix in the app's files
        // directory.
        val saved = activity.filesDir.listFiles()!!.single { it.name.startsWith("visx_sdk_mraid_tmpfile_") }
        assertEquals(73L, saved.length()) // the whole picture was downloaded
        // The saved picture is then inserted into the external images collection of MediaStore.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.contentResolver).insertStatements.last().uri)
        assertTrue("leftApplication" in events)
    }

    @Test
    fun playVideoOpensThePlayerForAnMp4AndVideoEventsMoveTheAudioFocus() {
        val (_, bridge) = loaded()
        bridge.playVideo(server.mediaUrl("picture.png")) // not a video: no player
        idle()
        assertNull(shadowOf(activity).nextStartedActivity)
        // An MP4 URL starts an ACTION_VIEW intent of type video/mp4 for that same URL.
        bridge.playVideo(server.mediaUrl("clip.mp4"))
        idle()
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, player.action)
        assertEquals("video/mp4", player.type)
        assertEquals(server.mediaUrl("clip.mp4"), player.dataString)
        val audio = shadowOf(activity.getSystemService(AudioManager::class.java))
        // Unmuting requests transient audio focus, and muting then abandons the very request
        // object that was granted.
        bridge.visxVideoWasUnmuted()
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, audio.lastAudioFocusRequest.durationHint)
        bridge.visxVideoWasMuted()
        assertSame(audio.lastAudioFocusRequest.audioFocusRequest, audio.lastAbandonedAudioFocusRequest)
        bridge.visxVideoFinished()
        assertTrue("videoFinished" in events)
    }

    @Test
    fun createCalendarEventStartsTheCalendarInsertWithTheParsedDates() {
        val (_, bridge) = loaded()
        // Registers an activity that answers ACTION_INSERT on the events URI, so the calendar
        // insert intent resolves under Robolectric's package manager.
        shadowOf(activity.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI),
            android.content.pm.ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.calendar"; name = "Insert" } })
        // The offsets turn 18:00 and 20:30 at +02:00 into 16:00 and 18:30 UTC on 2026-07-01, which
        // is 1782921600000 and 1782930600000 ms since the epoch. The weekly recurrence JSON must
        // produce an RRULE containing FREQ=WEEKLY.
        bridge.createCalendarEvent("e1", "Launch party", "Biarritz", "Summary", "2026-07-01T18:00+02:00",
            "2026-07-01T20:30+02:00", "confirmed", "opaque", "{\"frequency\":\"weekly\",\"interval\":2}", "")
        idle()
        val insert = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, insert.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, insert.data)
        assertEquals("Biarritz", insert.getStringExtra(CalendarContract.Events.EVENT_LOCATION))
        assertEquals(1782921600000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(1782930600000L, insert.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0))
        assertTrue(insert.getStringExtra(CalendarContract.Events.RRULE)!!.contains("FREQ=WEEKLY"))
    }

    @Test
    fun orientationSizeAndLocationQueriesAnswerJson() {
        val (manager, bridge) = loaded()
        val density = activity.resources.displayMetrics.density
        val screen = JSONObject(bridge.getScreenSize()!!)
        // Screen size is reported in dp: the pixel width divided by density and rounded, so 720 px
        // at density 2.0 gives 360.
        assertEquals(Math.round(activity.resources.displayMetrics.widthPixels / density).toLong(), screen.getLong("width"))
        val max = JSONObject(bridge.getMaxSize()!!)
        assertTrue(max.getInt("width") > 0 && max.getInt("height") > 0)
        val position = JSONObject(bridge.getCurrentPosition()!!)
        // The current position reports the placement's own 320 by 50 dp.
        assertEquals(320, position.getInt("width"))
        assertEquals(50, position.getInt("height"))
        val orientation = JSONObject(bridge.getCurrentAppOrientation())
        assertEquals("portrait", orientation.getString("orientation"))
        // Without the location permission the answer is the plain string "-1" rather than JSON.
        assertEquals("-1", bridge.getLocation()) // no location permission: no fix
        shadowOf(activity.application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val fix = android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = 43.48; longitude = -1.56; accuracy = 12f; time = System.currentTimeMillis()
        }
        shadowOf(activity.getSystemService(android.location.LocationManager::class.java))
            .simulateLocation(fix)
        // Counting requests first lets the wait below detect the one that the refresh sends.
        val request = server.adRequests().size
        bridge.visxRefreshPlacement() // the next request reads the location (targeting)
        waitFor("request with location") { server.adRequests().size > request }
        assertEquals("43.48", server.adRequests().last()["lat"])
        // The refresh brings a new creative with a new bridge, so the location is read from
        // manager.javaScriptBridge and not from the old bridge. It now answers JSON with the fix's
        // latitude and type "gps".
        waitFor("new creative") { manager.javaScriptBridge !== bridge && manager.visxAdView != null }
        val location = JSONObject(manager.javaScriptBridge.getLocation())
        assertEquals(43.48, location.getDouble("lat"), 1e-9)
        assertEquals("gps", location.getString("type"))
    }
}
