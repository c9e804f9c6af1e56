/*
 * Shared setup for the AATKit network tests. It provides a rules server that reads JSON files from
 * a temporary directory, a bid server, a recorded events list, and helpers to write rules, start
 * AATKit, resume an activity and drive the main looper. Tests call serveRules before initAATKit,
 * then resumedActivity, then wait on events recorded by listener. The Before and After methods
 * start and stop both servers and set the URL system properties. They also use reflection to empty
 * the static collections and nullable static fields of the named network helper classes.
 */
package com.taltator.addapptr.internal.ad

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.taltator.addapptr.AATKit
import com.taltator.addapptr.AATKitConfiguration
import com.taltator.addapptr.AATKitReward
import com.taltator.addapptr.AppOpenPlacementListener
import com.taltator.addapptr.AutoLoadBannerPlacementListener
import com.taltator.addapptr.AutoLoadMultiSizeBannerPlacementListener
import com.taltator.addapptr.BannerPlacementLayout
import com.taltator.addapptr.FullscreenPlacementListener
import com.taltator.addapptr.NativePlacementListener
import com.taltator.addapptr.Placement
import com.taltator.addapptr.RewardedVideoPlacementListener
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.rtb.BidServer
import stubs.rules.RulesServer
import java.lang.reflect.Modifier
import java.nio.file.Files
import java.nio.file.Path

/**
 * AATKit started as an app starts it, against the rules stand-in serving rules the test writes.
 * Each test is a fresh process: the network helpers' process-wide state is cleared before and after.
 */
abstract class NetworkTestBase {
    /**
     * One directory per test instance; serveRules writes "<appId>.json" into it, and stopServer
     * deletes it with its contents.
     */
    private val rulesDir: Path = Files.createTempDirectory("networks-rules")
    private val server = RulesServer(rulesDir)
    protected val bidServer = BidServer()
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Filled by the tagged listener callbacks and the AATKit delegate; entries look like
     * "p:haveAd" or "rules", and waitFor prints them on timeout.
     */
    protected val events = mutableListOf<String>()
    /**
     * Set only by onHaveAdWithBannerView; it stays null in tests that never receive a banner view.
     */
    protected var bannerLayout: BannerPlacementLayout? = null

    @Before
    fun startServer() {
        // Clearing before as well as after means state left by a test that failed before its After
        // method does not leak into this one.
        resetNetworkHelpers()
        server.start()
        System.setProperty("aatkit.rules.url", server.url())
        bidServer.start()
        System.setProperty("rtb.bid.url", bidServer.url())
    }

    @After
    fun stopServer() {
        server.stop()
        bidServer.stop()
        System.clearProperty("rtb.bid.url")
        resetNetworkHelpers()
        rulesDir.toFile().deleteRecursively()
    }

    /** One rule: network, ad type, ad id and the optional extras, in the rules server's JSON. */
    protected fun rule(network: String, adType: String, adId: String, placement: String?, priority: Int = 1,
                       bannerSize: String? = null, extraInfo: String? = null): JSONObject =
        JSONObject().put("network", network).put("adType", adType).put("adId", adId)
            .put("placement", placement ?: JSONObject.NULL).put("priority", priority).put("percentage", 100)
            .put("bannerSize", bannerSize ?: JSONObject.NULL).put("extraInfo", extraInfo ?: JSONObject.NULL)

    /**
     * extra runs on the top-level JSON object, so tests can add keys beside "rules", such as
     * consentRequired or keywords; each call overwrites that app's file.
     */
    protected fun serveRules(appId: String, rules: List<JSONObject>, extra: JSONObject.() -> Unit = {}) {
        val json = JSONObject().put("rules", JSONArray(rules)).apply(extra)
        Files.writeString(rulesDir.resolve("$appId.json"), json.toString())
    }

    /**
     * configure runs after the defaults are set and before AATKit.init, so a test can set consent,
     * the child-directed flag or network options, or replace the delegate.
     */
    protected fun initAATKit(appId: String, configure: AATKitConfiguration.() -> Unit = {}) {
        val configuration = AATKitConfiguration(app)
        // This id must equal the appId given to serveRules, since it names the rules file the test
        // expects to be served.
        configuration.alternativeBundleId = appId
        configuration.delegate = object : AATKit.Delegate {
            override fun aatkitObtainedAdRules(whatever: Boolean) {
                events += "rules"
            }

            override fun aatkitUnknownBundleId() {
                events += "unknownBundleId"
            }
        }
        configuration.configure()
        AATKit.init(configuration)
    }

    /**
     * Holds the last resumed activity for closeFullscreenAd; while it is null, closeFullscreenAd
     * throws.
     */
    private var controller: ActivityController<Activity>? = null

    /**
     * setup() takes the activity through create, start and resume, and AATKit is told of the
     * resume only after that.
     */
    protected fun resumedActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().also {
        controller = it
        AATKit.onActivityResume(it.get())
    }.get()

    /**
     * A fullscreen ad covered the app's activity and was closed: the activity pauses and comes back,
     * telling AATKit first (as the app's lifecycle callbacks do), then the SDKs' own callbacks.
     */
    protected fun closeFullscreenAd() {
        val activity = controller!!.get()
        AATKit.onActivityPause(activity)
        controller!!.pause()
        AATKit.onActivityResume(activity)
        controller!!.resume()
    }

    /** Runs the main looper until [condition] holds (the rules come from another thread). */
    protected fun waitFor(condition: () -> Boolean) {
        // Fails with the recorded events after 10 seconds. Each pass runs the queued main-looper
        // tasks, then sleeps 5 ms so background threads can post more work.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; events: $events" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // One last idle, so work posted alongside the awaited event has run before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The ad's own view that takes the user's tap (the innermost view with a click listener). */
    protected fun clickableIn(view: View): View? {
        // Children are searched first, in order, so the deepest view with a listener wins over a
        // clickable parent; the view itself counts only when no child does.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) clickableIn(view.getChildAt(i))?.let { return it }
        }
        return view.takeIf { it.hasOnClickListeners() }
    }

    /**
     * A single type implementing every placement listener, so the same listener object fits any
     * placement kind.
     */
    protected interface AllListeners : FullscreenPlacementListener, AppOpenPlacementListener, NativePlacementListener,
        RewardedVideoPlacementListener, AutoLoadBannerPlacementListener, AutoLoadMultiSizeBannerPlacementListener

    protected fun listener(tag: String): AllListeners = object : AllListeners {
        override fun onHaveAd(placement: Placement) {
            events += "$tag:haveAd"
        }

        override fun onNoAd(placement: Placement) {
            events += "$tag:noAd"
        }

        override fun onPauseForAd(placement: Placement) {
            events += "$tag:pause"
        }

        override fun onResumeAfterAd(placement: Placement) {
            events += "$tag:resume"
        }

        override fun onUserEarnedIncentive(placement: Placement, aatKitReward: AATKitReward?) {
            // A reward with no name, or no reward at all, is recorded as "tag:reward:null".
            events += "$tag:reward:${aatKitReward?.name}"
        }

        // Banners report through this callback instead of onHaveAd, and it records the same
        // "tag:haveAd" event.
        override fun onHaveAdWithBannerView(placement: Placement, bannerView: BannerPlacementLayout) {
            bannerLayout = bannerView
            events += "$tag:haveAd"
        }
    }

    /**
     * Empties process-wide state in the named helper classes: static mutable collections and maps
     * are cleared in place, and other non-final reference fields are set to null.
     */
    private fun resetNetworkHelpers() {
        val helpers = listOf(
            "AppLovinHelper", "AppLovinMaxHelper", "BluestackHelper", "InMobiHelper", "IronSourceHelper", "KidozHelper",
            "OguryHelper", "PubNativeHelper", "SmaatoHelper", "TappxHelper", "UnityHelper", "VungleHelper", "DFPHelper"
        ).map { "com.taltator.addapptr.internal.ad.networkhelpers.$it" } + "com.taltator.addapptr.ad.networkhelpers.PrebidHelper"
        for (name in helpers) {
            val type = Class.forName(name)
            for (field in type.declaredFields) {
                // Skips instance fields, the Kotlin object's INSTANCE field and primitive fields,
                // which cannot be nulled.
                if (!Modifier.isStatic(field.modifiers) || field.name == "INSTANCE" || field.type.isPrimitive) continue
                field.isAccessible = true
                // Final fields that hold collections are cleared rather than replaced; final
                // fields of any other type are left as they are.
                when (val value = field.get(null)) {
                    is MutableCollection<*> -> value.clear()
                    is MutableMap<*, *> -> value.clear()
                    else -> if (!Modifier.isFinal(field.modifiers)) field.set(null, null)
                }
            }
        }
    }
}
