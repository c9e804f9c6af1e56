/*
 * Gives each visx test a fresh VisxAdServer that the SDK is pointed at, a resumed host Activity
 * whose content is a FrameLayout, and a list of callback events as strings. Tests build placements
 * with inline() and call finishPageLoad(), because Robolectric runs no page. They then use
 * waitFor() for events such as "finished". Both waitFor and jsCalls drive the Robolectric main
 * looper, interleaved with short real sleeps so the SDK's own threads can progress. After each
 * test, stopHost stops the server and clears the visx URL system properties.
 */
package com.zendelia.visx.sdk

import android.app.Activity
import android.os.Looper
import android.preference.PreferenceManager
import android.widget.FrameLayout
import com.zendelia.visx.sdk.adview.tracker.VisxCallbacks
import com.zendelia.visx.sdk.adview.webview.VisxAdView
import com.zendelia.visx.sdk.util.ad.AdSize
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.visx.VisxAdServer

/** Host activity + stand-in ad server + recorded callbacks, shared by the visx tests. */
abstract class VisxTestBase {
    lateinit var server: VisxAdServer
    lateinit var controller: ActivityController<Activity>
    lateinit var activity: Activity
    lateinit var layout: FrameLayout
    /**
     * A synchronized list, so single adds and lookups stay consistent when callbacks come from
     * threads other than the test's.
     */
    val events = java.util.Collections.synchronizedList(ArrayList<String>())

    @Before
    fun startHost() {
        // Sends Robolectric's log output, including the SDK's logging, to standard output.
        org.robolectric.shadows.ShadowLog.stream = System.out
        server = VisxAdServer().start().useForSdk()
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(Activity::class.java).setup()
        activity = controller.get()
        layout = FrameLayout(activity)
        activity.setContentView(layout)
    }

    @After
    fun stopHost() {
        server.stop()
        // Clears these system properties so none of their values reaches the next test in the same
        // JVM.
        listOf("visx.ad.url", "visx.config.url", "visx.log.url").forEach { System.clearProperty(it) }
    }

    /** Callbacks as a host app writes them: each event is recorded; a loaded inline ad is added to the layout. */
    fun callbacks(addContainer: Boolean = true) = object : VisxCallbacks() {
        override fun onAdRequestStarted(visxAdManager: VisxAdManager) { events += "requestStarted" }
        override fun onAdResponseReceived(visxAdManager: VisxAdManager, price: Double, currency: String) { events += "response:$price:$currency" }
        override fun onAdLoadingFinished(visxAdManager: VisxAdManager, message: String) {
            events += "finished"
            // The loaded container joins the host layout. Passing addContainer as false leaves it
            // out, as the interstitial test does.
            if (addContainer) layout.addView(visxAdManager.getAdContainer())
        }
        // Recorded as "failed:<code>:<final>", for example "failed:302:true".
        override fun onAdLoadingFailed(visxAdManager: VisxAdManager, message: String, errorCode: Int, isFinal: Boolean) { events += "failed:$errorCode:$isFinal" }
        override fun onAdSizeChanged(width: Int, height: Int) { events += "size:${width}x$height" }
        override fun onAdClosed() { events += "closed" }
        override fun onInterstitialWillBeClosed() { events += "interstitialWillBeClosed" }
        override fun onInterstitialClosed() { events += "interstitialClosed" }
        override fun onAdClicked() { events += "clicked" }
        override fun onLandingPageOpened(inExternalBrowser: Boolean) { events += "landingPage:$inExternalBrowser" }
        override fun onAdLeftApplication() { events += "leftApplication" }
        override fun onAdResumeApplication() { events += "resumeApplication" }
        override fun onEffectChange(effect: String) { events += "effect:$effect" }
        override fun stickyAdOpened(visxAdManager: VisxAdManager) { events += "stickyOpened" }
        override fun stickyAdClosed(visxAdManager: VisxAdManager) { events += "stickyClosed" }
        override fun onVideoFinished() { events += "videoFinished" }
        override fun onAdViewable() { events += "viewable" }
    }

    /**
     * The cast gives tests access to VisxAdSDKManager members such as mraidState and visxAdView.
     */
    fun inline(auid: String, size: AdSize = AdSize.SMARTPHONE_320x50, cb: VisxCallbacks = callbacks()): VisxAdSDKManager =
        VisxAdManager.Builder().context(activity).callback(cb).visxAdUnitID(auid).adSize(size).build() as VisxAdSDKManager

    /** Runs the main looper (and lets the SDK's worker threads run) until the condition holds. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // Each round runs the main-looper tasks due within the next 50 ms of looper time, then
        // sleeps 10 ms of real time. The deadline is wall-clock, 10 s by default, and a timeout
        // lists the recorded events.
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what; events=$events")
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // A final idle runs whatever the last round posted just before the condition held.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The remote config fetched from the stand-in is stored, with its timestamp written after it. */
    fun waitForRemoteConfig() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        waitFor("config stored") {
            // Checking the timestamp as well waits for the whole store to finish, not just for the
            // JSON to appear.
            prefs.getString("json.shared.pref.key", "").orEmpty().contains("configurations") && prefs.getString("timestamp.shared.pref.key", null) != null
        }
    }

    /** The creative page finishes loading in the ad's WebView (Robolectric runs no page by itself). */
    fun finishPageLoad(manager: VisxAdSDKManager): VisxAdView {
        // The creative counts as rendered once the ad view has had HTML loaded with a base URL.
        waitFor("creative rendered") { manager.visxAdView?.let { shadowOf(it).lastLoadDataWithBaseURL } != null }
        val view = manager.visxAdView!!
        bridge(view).getMaxSize() // what mraid.js does when the page starts
        // The page load is ended by calling the view's WebViewClient directly with that same base
        // URL.
        view.webViewClient.onPageFinished(view, shadowOf(view).lastLoadDataWithBaseURL.baseUrl)
        shadowOf(Looper.getMainLooper()).idle()
        return view
    }

    /**
     * The bridge is the object added to the view as the "mraid_bridge" JavaScript interface.
     */
    fun bridge(view: VisxAdView) = shadowOf(view).getJavascriptInterface("mraid_bridge") as com.zendelia.visx.sdk.javascriptbridge.JavaScriptBridge

    /** Runs the main looper task by task (clock in 16 ms steps) until [until] holds for the javascript: URLs the view loaded meanwhile. */
    fun jsCalls(view: VisxAdView, until: (List<String>) -> Boolean = { true }): List<String> {
        val calls = ArrayList<String>()
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        // Starting from the URL already loaded keeps earlier calls out. The comparison is by
        // identity, so a new call with the same text as the last one is still recorded.
        var last = shadowOf(view).lastLoadedUrl
        while (true) {
            // Tasks run one at a time because the shadow keeps only the last loaded URL, and a
            // later task would overwrite it.
            while (!looper.isIdle) {
                looper.runOneTask()
                shadowOf(view).lastLoadedUrl?.let { if (it !== last) { calls += it; last = it } }
            }
            if (until(calls)) return calls
            if (System.currentTimeMillis() > end) throw AssertionError("timed out; javascript calls: $calls")
            // When the looper is idle and the condition does not hold yet, the clock moves 16 ms
            // so delayed tasks come due, and the short sleep lets other threads post work.
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    fun html(view: VisxAdView): String = shadowOf(view).lastLoadDataWithBaseURL.data
}
