package com.taltator.addapptr

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.ixsadex.villes.WeatherApplication
import com.ixsadex.villes.endApp
import com.ixsadex.villes.launchApp
import com.ixsadex.villes.tap
import com.ixsadex.villes.waitForText
import com.melnoto.sdk.internal.adformats.fullscreen.RTBFullscreenActivity
import com.taltator.addapptr.internal.ConsentHelper
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import stubs.rtb.BidServer
import stubs.rules.RulesServer

/**
 * The weather app's own start (third launch: ads on, consent asked) with the rules stand-in
 * serving stubs/data/rules: its app-open, interstitial and native placements load and show; the
 * interstitial, shown on a tab tap, comes from the RTB bid stand-in (GRAVITERTB first in the waterfall).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WeatherApplication::class)
class WeatherAppAdsTest {
    companion object {
        private val server = RulesServer()
        private val bidServer = BidServer()

        @BeforeClass
        @JvmStatic
        fun startRulesServer() {
            server.start()
            // The endpoint properties are set once for the class, before any test starts the app.
            System.setProperty("aatkit.rules.url", server.url())
            bidServer.start()
            System.setProperty("rtb.bid.url", bidServer.url())
        }

        @AfterClass
        @JvmStatic
        fun stopRulesServer() {
            server.stop()
            bidServer.stop()
            System.clearProperty("rtb.bid.url")
            System.setProperty("aatkit.rules.url", "http://127.0.0.1:9/rules")
        }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = endApp()

    @Test
    fun theAppsPlacementsLoadFromTheRulesAndShow() {
        resetNetworkHelpers()
        val app = ApplicationProvider.getApplicationContext<WeatherApplication>()
        // A stored launch count of 3 makes this start the third launch, the one with ads on and
        // the consent form.
        val scenario = launchApp { it[app.LAUNCH_COUNT] = 3 }
        // The app must have fetched its rules under the weather app's id before anything else is
        // awaited.
        waitFor { "android.com.meteo.android" in server.requestedAppIds() }

        // the rules ask for consent: the app shows the form through ManagedConsent
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Accepting the form stores a consent string, and with it BLUESTACK reads as obtained.
        waitFor { ConsentHelper.getConsentString() != null }
        assertEquals(NonIABConsent.OBTAINED, ConsentHelper.getConsentForNetwork(AdNetwork.BLUESTACK))

        waitFor { app.getNativeAd() != null && app.appOpenPlacement!!.hasAd() && app.fullscreenPlacement!!.hasAd() }
        // the forecast screen shows the native ad's card
        compose.waitForText(app.getNativeAd()!!.title!!)

        // a tab tap shows the interstitial
        compose.onNode(hasText("15 jours") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).tap()
        // A shown fullscreen ad is used up, so hasAd turning false right after the tap shows the
        // interstitial went up.
        assertTrue("the interstitial is shown", !app.fullscreenPlacement!!.hasAd())
        // Drains every started-activity intent. The RTB fullscreen activity must be among them.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue("$started", RTBFullscreenActivity::class.java.name in started)
        // The app-open ad is shown directly, because the tab tap only shows the interstitial.
        assertTrue(app.appOpenPlacement!!.show())
        // the ads covered the activity; coming back ends them and auto-reload loads the next
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        // Auto-reload must refill both placements after they were shown.
        waitFor { app.appOpenPlacement!!.hasAd() && app.fullscreenPlacement!!.hasAd() }
        scenario.close()
    }
}
