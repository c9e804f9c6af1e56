/*
 * Shared base for the AATKit tests. Each test gets a RulesServer serving the rules directory, with
 * its address in the aatkit.rules.url property, and a list of recorded events. Tests call
 * initAATKit, then resumedActivity, then waitFor on the events. After each test the server stops
 * and resetNetworkHelpers clears the static state left in three network helper classes.
 */
package com.taltator.addapptr

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.rules.RulesServer
import java.lang.reflect.Modifier
import java.nio.file.Paths

/** The network helpers keep their SDK keys for the process; a test's app starts without them. */
fun resetNetworkHelpers() {
    for (name in listOf("BluestackHelper", "KidozHelper", "MintegralHelper")) {
        val type = Class.forName("com.taltator.addapptr.internal.ad.networkhelpers.$name")
        for (field in type.declaredFields) {
            // Skips instance fields, the object's INSTANCE field and primitives, which cannot be
            // set to null.
            if (!Modifier.isStatic(field.modifiers) || field.name == "INSTANCE" || field.type.isPrimitive) continue
            field.isAccessible = true
            // Collections and maps are emptied in place, which works even for final fields; any
            // other final field is left alone and any other non-final field is set to null.
            when (val value = field.get(null)) {
                is MutableCollection<*> -> value.clear()
                is MutableMap<*, *> -> value.clear()
                else -> if (!Modifier.isFinal(field.modifiers)) field.set(null, null)
            }
        }
    }
}

/** AATKit as an app starts it, against the rules stand-in serving src/test/resources/aatkit/rules. */
abstract class AATKitTestBase {
    protected val server = RulesServer(Paths.get("src/test/resources/aatkit/rules"))
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Rules, consent and placement callbacks are added here as tagged strings in arrival order,
     * and tests often compare the whole list.
     */
    protected val events = mutableListOf<String>()

    @Before
    fun startServer() {
        server.start()
        // The property is set before any test calls initAATKit, so the rules request goes to this
        // server.
        System.setProperty("aatkit.rules.url", server.url())
    }

    @After
    fun stopServer() {
        server.stop()
        // The reset runs after every test, so network helper state from one test does not carry
        // into the next.
        resetNetworkHelpers()
    }

    /**
     * appId becomes the alternative bundle id. The configure block runs after the defaults are
     * set, so it can override them, and init comes last.
     */
    protected fun initAATKit(appId: String = "test.app", configure: AATKitConfiguration.() -> Unit = {}) {
        val configuration = AATKitConfiguration(app)
        configuration.alternativeBundleId = appId
        configuration.delegate = object : AATKit.Delegate {
            override fun aatkitObtainedAdRules(fromTheServer: Boolean) {
                // The flag is recorded as given, so rules:true means the rules came from the
                // server.
                events += "rules:$fromTheServer"
            }

            override fun aatkitUnknownBundleId() {
                events += "unknownBundleId"
            }
        }
        configuration.configure()
        AATKit.init(configuration)
    }

    /**
     * Builds a fully set-up Activity and reports it to AATKit as resumed; the placement tests load
     * and show only after calling this.
     */
    protected fun resumedActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get().also {
        AATKit.onActivityResume(it)
    }

    /** Runs the main looper until [condition] holds (background answers need real time). */
    protected fun waitFor(condition: () -> Boolean) {
        // Deadline of 10 s; on timeout, the message lists the events seen so far.
        val end = System.currentTimeMillis() + 10_000
        // Unlike waitUntil, this tests the condition before idling the looper. The extra idle
        // after success runs whatever was already posted.
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; events: $events" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * One interface covering all the placement listener types, so a single listener object can be
     * set on any placement.
     */
    protected interface AllListeners : FullscreenPlacementListener, AppOpenPlacementListener,
        NativePlacementListener, RewardedVideoPlacementListener, AutoLoadBannerPlacementListener,
        AutoLoadMultiSizeBannerPlacementListener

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
            // A null reward is recorded as reward:null.
            events += "$tag:reward:${aatKitReward?.name}"
        }

        override fun onHaveAdWithBannerView(placement: Placement, bannerView: BannerPlacementLayout) {
            events += "$tag:haveBannerView"
        }
    }
}
