/*
 * Shared support for the RTB tests. RtbTest starts a BidServer before each test, publishes its
 * address in the rtb.bid.url system property and builds a resumed host activity. waitUntil runs
 * the main looper until a condition holds. findWebView and clickAd reach and tap the ad's web
 * view, and the two delegate classes record every callback as a string.
 */
package com.melnoto.sdk

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.rtb.BidServer
import java.util.concurrent.CopyOnWriteArrayList

/** Starts the bid server stand-in and points the SDK's bid URL at it. */
abstract class RtbTest {
    lateinit var server: BidServer
    lateinit var host: ActivityController<Activity>
    val activity: Activity get() = host.get()

    @Before
    fun startServer() {
        server = BidServer().also { it.start() }
        // The property is set before the host activity is built, so everything the test creates
        // afterwards sees this server's address.
        System.setProperty("rtb.bid.url", server.url())
        // A fresh activity is built for each test; the activity getter reads host, so it must not
        // be used before startServer has run.
        host = Robolectric.buildActivity(Activity::class.java).setup()
    }

    @After
    fun stopServer() {
        // Stopping the server and clearing the property keep one test's address from leaking into
        // the next test.
        server.stop()
        System.clearProperty("rtb.bid.url")
    }
}

/** Runs the main looper until [condition] holds (background threads deliver meanwhile). */
fun waitUntil(timeoutMs: Long = 8000, condition: () -> Boolean) {
    // The deadline is fixed once. Each round idles the main looper first, so posted callbacks run
    // before the condition is checked, including on the last try.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        // check throws IllegalStateException once the deadline has passed; with the default, that
        // is after about 8000 ms.
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        // Sleeping lets background threads make progress in real time between looper runs.
        Thread.sleep(10)
    }
}

/**
 * Depth-first search that visits children in index order and returns the first WebView found, or
 * null if there is none.
 */
fun findWebView(view: View): WebView? = when (view) {
    is WebView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
    else -> null
}

/** Taps the first link of the markup the web view was given. */
fun clickAd(webView: WebView): String {
    val html = shadowOf(webView).lastLoadDataWithBaseURL.data
    // Takes the first double-quoted href value; if the markup has no such link, the !! throws.
    val link = Regex("href=\"([^\"]+)\"").find(html)!!.groupValues[1]
    // A minimal request for that link, marked as a main-frame GET made by a user gesture, with no
    // headers.
    val request = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(link)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }
    // Calls the web view client's override hook directly instead of loading the URL, so the
    // client's own click handling runs; the returned boolean is ignored.
    shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, request)
    return link
}

class BannerEvents : RTBBannerViewDelegate {
    /**
     * CopyOnWriteArrayList, because callbacks may add entries from other threads while the test
     * thread reads the list.
     */
    val events = CopyOnWriteArrayList<String>()
    /**
     * Each entry holds the callback kind with its price or error and the network name, so tests
     * can compare exact sequences.
     */
    override fun bannerViewDidReceiveAd(bannerView: RTBBannerView, priceCPM: Float, networkName: String) { events += "received $priceCPM $networkName" }
    override fun bannerViewDidFailToReceiveAd(bannerView: RTBBannerView, error: String, networkName: String) { events += "failed $error $networkName" }
    override fun bannerViewDidRecordClick(bannerView: RTBBannerView, networkName: String) { events += "click $networkName" }
    override fun bannerViewDidPauseForAd(bannerView: RTBBannerView, networkName: String) { events += "pause $networkName" }
    override fun bannerViewDidResumeAfterAd(bannerView: RTBBannerView, networkName: String) { events += "resume $networkName" }
}

class FullscreenEvents : RTBFullscreenDelegate {
    val events = CopyOnWriteArrayList<String>()
    override fun fullscreenAdDidFailToReceiveAd(fullscreenAd: RTBFullscreenAd, error: String, networkName: String) { events += "failed $error $networkName" }
    override fun fullscreenAdDidPauseForAd(fullscreenAd: RTBFullscreenAd, networkName: String) { events += "pause $networkName" }
    override fun fullscreenAdDidReceiveAd(fullscreenAd: RTBFullscreenAd, priceCPM: Float, networkName: String) { events += "received $priceCPM $networkName" }
    override fun fullscreenAdDidRecordClick(fullscreenAd: RTBFullscreenAd, networkName: String) { events += "click $networkName" }
    override fun fullscreenAdDidResumeAfterAd(fullscreenAd: RTBFullscreenAd, networkName: String) { events += "resume $networkName" }
}
