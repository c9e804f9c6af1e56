/*
 * Exercises the effects that a VIS.X ad response or creative asks for: a sticky overlay, an
 * understitial tied to a scroll view, label and brand frames, media volume reports, reactive
 * scroll reports, branded takeover and exposure. Most tests load an ad unit through the base
 * class's inline or onScrollPage helpers, and the ad unit id selects the stub response. Each test
 * finishes the web view's page load, then waits for "finished" among the collected event names
 * before inspecting views. Creative calls are simulated through the bridge object. The SDK's
 * JavaScript replies are read back as the URLs loaded into the web view. Two pieces of reflection
 * make up for what Robolectric does not do: dispatching scroll changes and giving views a laid-out
 * size.
 */
package com.zendelia.visx.sdk

import android.media.AudioManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zendelia.visx.sdk.util.ad.AdSize
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Placement effects, ad label and media volume, as the response and the creative ask for them. */
@RunWith(RobolectricTestRunner::class)
class VisxEffectsTest : VisxTestBase() {

    /**
     * UI changes that bridge calls trigger are posted to the main looper, so each step idles it
     * before asserting.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun stickyEffectMovesTheAdIntoAnOverlayAndCloseStickyPutsItBack() {
        val manager = inline("910005")
        val view = finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        idle()
        val wrapper = manager.getAdContainer()
        assertTrue("effect:sticky" in events)
        // Under the sticky effect, the wrapper leaves the host layout and sits in a container
        // placed directly in the activity's content view.
        assertNotSame(layout, wrapper.parent)
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), wrapper.parent.parent)

        // Closing sticky returns the wrapper to the host layout it was added to.
        bridge(view).visxCloseSticky()
        idle()
        assertSame(layout, wrapper.parent)
        assertTrue("stickyClosed" in events)

        bridge(view).visxToSticky() // the creative asks for sticky again
        idle()
        assertTrue("stickyOpened" in events)
        assertNotSame(layout, wrapper.parent)
    }

    /** A host page: a scroll view with the ad's slot between two 800 px blocks of content (below the fold). */
    private fun scrollPage(): Pair<ScrollView, FrameLayout> {
        val scroll = ScrollView(activity)
        val column = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        repeat(3) { column.addView(TextView(activity).apply { text = "content $it"; height = 800 }) }
        val slot = FrameLayout(activity)
        // Index 1 puts the slot after the first 800 px block, so its top is at 800 px.
        column.addView(slot, 1)
        scroll.addView(column)
        layout.addView(scroll)
        return scroll to slot
    }

    /** Scrolls the page; the tree observer's scroll event comes with the next drawn frame, which Robolectric does not draw. */
    private fun scrollPageTo(scroll: ScrollView, y: Int) {
        scroll.scrollTo(0, y)
        // dispatchOnScrollChanged is not public, so it is called reflectively to deliver the
        // scroll notification at once.
        ViewTreeObserver::class.java.getDeclaredMethod("dispatchOnScrollChanged").apply { isAccessible = true }.invoke(scroll.viewTreeObserver)
    }

    /** An inline ad on the scroll page, its scroll view as anchor; loaded and laid out. */
    private fun onScrollPage(auid: String, size: AdSize): Triple<VisxAdSDKManager, ScrollView, FrameLayout> {
        val (scroll, slot) = scrollPage()
        val manager = VisxAdManager.Builder().context(activity).callback(callbacks(addContainer = false))
            .visxAdUnitID(auid).adSize(size).anchorView(scroll).build() as VisxAdSDKManager
        // The container is put into the slot only after the creative's web view exists; then the
        // page load is completed and the helper waits for "finished".
        waitFor("creative rendered") { manager.visxAdView != null }
        slot.addView(manager.getAdContainer())
        finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        idle()
        return Triple(manager, scroll, slot)
    }

    @Test
    fun understitialFollowsTheAnchorScrollView() {
        val (manager, _, _) = onScrollPage("910004", AdSize.MEDIUM_RECTANGLE_300x250)
        assertTrue(events.toString(), "effect:understitial" in events)
        assertEquals("understitial", manager.currentEffect)
        assertNotNull(manager.adContainer.understitialHandler)
    }

    @Test
    fun adLabelAndBrandFrameTheAdAndVolumeChangesReachTheCreative() {
        val manager = inline("910006")
        val view = finishPageLoad(manager)
        waitFor("loading finished") { "finished" in events }
        val wrapper = manager.getAdContainer() as ViewGroup
        // Three children in order: a web view, the ad container itself, and another web view,
        // which frame the ad above and below.
        assertEquals(3, wrapper.childCount)
        assertTrue(wrapper.getChildAt(0) is WebView)
        assertSame(manager.adContainer, wrapper.getChildAt(1))
        assertTrue(wrapper.getChildAt(2) is WebView)

        // Turning on volume reporting sends the creative an mraid.audioVolumeChange call right
        // away.
        bridge(view).initAudioVolumeChange()
        idle()
        assertTrue(shadowOf(view).lastLoadedUrl, shadowOf(view).lastLoadedUrl.startsWith("javascript:mraid.audioVolumeChange("))
        val audio = activity.getSystemService(AudioManager::class.java)
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0)
        // Setting the music stream to its maximum and then notifying the system settings URI makes
        // the SDK send a new report, which arrives as 100.0 (percent).
        activity.contentResolver.notifyChange(Settings.System.CONTENT_URI, null)
        idle()
        assertEquals("javascript:mraid.audioVolumeChange(100.0);", shadowOf(view).lastLoadedUrl)
    }

    @Test
    fun reactiveScrollingReportsTheAnchorScrollToTheCreative() {
        val (manager, scroll, _) = onScrollPage("910001", AdSize.SMARTPHONE_320x50)
        val view = manager.visxAdView!!
        val density = activity.resources.displayMetrics.density
        // The scroll range in dp is (content height − viewport height) / density, rounded; for
        // example, a 1650 px range at density 2 gives 825.
        val range = Math.round((scroll.getChildAt(0).height - scroll.height) / density)
        bridge(view).visxEnableOnScrollEvent()
        // The first report repeats the range in both leading arguments, with both offsets at 0.
        assertEquals("javascript:mraid.visxOnScroll($range, $range, 0, 0);", jsCalls(view) { it.isNotEmpty() }.last())
        scrollPageTo(scroll, 400)
        val calls = jsCalls(view) { it.any { c -> c.contains("visxOnScroll") } }
        // The offset is reported in dp: 400 px at density 2 gives 200, which fills both trailing
        // arguments.
        val dp = Math.round(400 / density)
        assertTrue(calls.toString(), calls.last().endsWith(", $dp, $dp);"))
    }

    @Test
    fun brandedTakeoverShowsTheCompanionOverThePageAndItsCloseButtonHidesIt() {
        server.registerAdUnit("910016", JSONObject().put("creative", "banner.html").put("width", 320).put("height", 50))
        // A remote config entry that turns off branded takeover for ad unit 910016 only.
        server.registerConfig("910016", JSONArray().put(JSONObject().put("name", "inline.disableBrandedTakeover").put("valueType", "Boolean")
            .put("value", "true").put("featureClass", "placement").put("adUnits", JSONArray().put("910016"))))
        val decor = activity.window.decorView as ViewGroup
        // The child count is taken first, so that a companion added later can be found at index
        // count.
        val count = decor.childCount
        val disabled = finishPageLoad(inline("910016"))
        waitForRemoteConfig()
        bridge(disabled).visxShowBrandedTakeoverSticky("<div>brand</div>", "320", "100", "", "bottom-up")
        idle()
        assertEquals(count, decor.childCount) // the remote config turns the takeover off for that ad unit

        val view = finishPageLoad(inline("910001"))
        // Two "finished" events are awaited, because the disabled unit's load already produced
        // one.
        waitFor("loading finished") { events.count { it == "finished" } == 2 }
        bridge(view).visxShowBrandedTakeoverSticky("<div>brand</div>", "320", "100", "", "bottom-up")
        jsCalls(view) { it.any { c -> c.contains("visxStickyIsDisplayed") } }
        // The companion is the first child of the view that the takeover added to the decor view.
        val companion = (decor.getChildAt(count) as ViewGroup).getChildAt(0) as ViewGroup
        assertEquals(View.VISIBLE, companion.visibility)
        assertEquals(View.VISIBLE, companion.getChildAt(0).visibility) // the companion's web view
        assertEquals(100, companion.layoutParams.height) // the creative's size times the placement's scale (1)

        companion.getChildAt(1).performClick() // its close button
        jsCalls(view) { it.any { c -> c.contains("visxStickyIsClosed") } }
        // Closing slides the companion out, and its visibility becomes GONE only after that, so
        // the test waits instead of asserting at once.
        waitFor("slid out") { companion.visibility == View.GONE }
    }

    @Test
    fun exposureFollowsTheAdInAndOutOfTheVisibleScrollArea() {
        val (manager, scroll, slot) = onScrollPage("910001", AdSize.SMARTPHONE_320x50)
        val view = manager.visxAdView!!
        // Robolectric's WebView takes no frame from layout: the ad view gets the size its layout params give
        listOf("mRight" to view.layoutParams.width, "mBottom" to view.layoutParams.height)
            .forEach { (f, v) -> View::class.java.getDeclaredField(f).apply { isAccessible = true }.setInt(view, v) }
        // The slot's top is at 800 px, so scrolling there brings the 50 px-high ad fully inside
        // the viewport.
        scrollPageTo(scroll, slot.top) // the ad scrolls fully into view
        jsCalls(view) { it.any { c -> c.startsWith("javascript:mraid.exposureChange(100.0, {") } && it.any { c -> c.contains("non_mraid.setViewable(true)") } }
        // The observable holds the same 100 that was sent to the creative.
        assertEquals(100.0, view.exposureChangeObservable.currentExposure, 0.0)
        scrollPageTo(scroll, 0) // and out again
        jsCalls(view) { it.contains("javascript:mraid.exposureChange(0.0, null, null);") && it.any { c -> c.contains("non_mraid.setViewable(false)") } }
        // The creative's viewable callback is passed on to the host as the "viewable" event.
        bridge(view).visxOnAdViewable()
        assertTrue("viewable" in events)
    }
}
