package com.ixsadex.villes

import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.BillingClient
import com.taltator.addapptr.AppOpenAdPlacement
import com.taltator.addapptr.FullscreenPlacement
import com.taltator.addapptr.internal.AdController
import com.ixsadex.villes.ui.screens.forecast.dataStore
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

private val TOKEN = stringPreferencesKey("ZEN_TOKEN")
private val IS_SUB = booleanPreferencesKey("IS_SUB")
private val IS_SUB_API = booleanPreferencesKey("IS_SUB_API")
private val LAUNCHES = intPreferencesKey("launch_count")
private const val ALICE = "zen-alice-7f3a" // stubs/data/forecast/users.json: subscribed on the site
private const val BOB = "zen-bob-91c2" // not subscribed
private const val ZEN = "S'abonner (1.99€ par mois)"
private const val LOGIN = "Se connecter"

/**
 * The site account, the site and Play subscriptions, the ads switch and the lock, each from the
 * app's start against the forecast and billing stand-ins.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AccountTest {
    // effects resume on the main thread as on a device, not on the thread that woke them
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private val app get() = context as WeatherApplication

    @Before
    fun setUp() = BillingClient.reset()

    @After
    fun tearDown() {
        endApp()
        // the store outlives the app in this sandbox: the next test's app starts on an empty one
        store { context.dataStore.edit { it.clear() } }
    }

    private fun edit(change: (MutablePreferences) -> Unit) = store { context.dataStore.edit(change) }

    private fun prefs(): Preferences = store { context.dataStore.data.first() }

    /**
     * This waits up to 10 s for no node with the text; a text that was never shown passes at once.
     */
    private fun gone(text: String) = compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    @Test
    fun loginOnTheSitePageStoresTheTokenAndTheMenuShowsTheAccount() {
        val scenario = compose.openMenu()
        compose.text("Déjà abonné sur le site ?").assertExists()
        compose.onNode(hasText(LOGIN) and hasClickAction()).tap()
        compose.waitForText("Login")
        compose.text("Télécharger Météo Villes").assertExists() // the lock covers the site pages too
        val web = scenario.webView()!!
        val page = shadowOf(web).lastLoadedUrl
        // The login page is opened with app=true and the callback URL the app watches for.
        assertEquals(Forecast.server.siteUrl() + "/external/login?app=true&callback_url=http://localhost:8080/test", page)

        // the user sends the stand-in's form; its answer sends the browser on to the callback
        val callback = Regex("name=\"callback_url\" value=\"([^\"]*)\"").find(URL(page).readText())!!.groupValues[1]
        // Redirects are not followed, so the 302 and its Location can be handed to the WebView
        // client by hand.
        val post = URL(page).openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.requestMethod = "POST"
        post.doOutput = true
        // The callback from the form's hidden field is sent back unchanged, URL-encoded like the
        // other fields.
        post.outputStream.use { it.write("callback_url=${URLEncoder.encode(callback, "UTF-8")}&username=bob&password=bob-pass".toByteArray()) }
        assertEquals(302, post.responseCode)
        // True means the client handles the callback URL instead of the WebView loading it.
        scenario.onActivity { @Suppress("DEPRECATION") assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, post.getHeaderField("Location"))) }

        compose.waitForText("Communauté")
        // After the callback, bob's id is the stored token and the login entry goes away.
        compose.waitUntil { prefs()[TOKEN] == BOB }
        gone(LOGIN)
    }

    @Test
    fun siteSubscriptionIsAskedOnResumeAndTurnsAdsAndTheOfferOff() {
        // Three launches would turn ads on, so ads going off here comes from the site subscription
        // alone.
        compose.openMenu { it[TOKEN] = ALICE; it[LAUNCHES] = 3 }
        compose.waitUntil(10_000) { prefs()[IS_SUB_API] == true }
        gone(ZEN)
        compose.waitUntil { !app.adsEnabled }
        // A site subscription also hides the prompt for site subscribers.
        compose.text("Déjà abonné sur le site ?").assertDoesNotExist()
    }

    @Test
    fun theSiteCheckRunsAgainOnEachResume() {
        // the site's answer for bob, whatever an earlier test linked to his account
        fun site(subscribed: Boolean) = Forecast.server.setFault("me", 200, """{"username": "bob", "isSub": $subscribed, "endsAt": 0}""")
        val scenario = compose.openMenu { it[TOKEN] = BOB; site(subscribed = false) }
        compose.waitUntil(10_000) { prefs()[IS_SUB_API] == false }
        compose.waitForText(ZEN)
        // bob subscribes on the site, then comes back to the app
        site(subscribed = true)
        // Going down to STARTED and back to RESUMED gives a fresh resume, when the site is asked
        // again.
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitUntil(10_000) { prefs()[IS_SUB_API] == true }
        gone(ZEN)
    }

    @Test
    fun playSubscriptionOnlyFromARecordedPurchaseAndLinkedToTheAccount() {
        compose.openMenu { it[TOKEN] = BOB; it[IS_SUB] = true; it[LAUNCHES] = 3 }
        // no purchase on record: the stored flag goes; bob has no site subscription: ads and offer stay
        compose.waitUntil(10_000) { prefs()[IS_SUB] == null && prefs()[IS_SUB_API] == false }
        compose.waitUntil { app.adsEnabled }
        compose.waitForText(ZEN)

        // the billing flow opens and the user does not pay
        compose.onNode(hasText(ZEN) and hasClickAction()).tap()
        // The billing flow ends with no purchase, so the offer stays and no flag is stored.
        compose.waitForIdle()
        compose.text(ZEN).assertExists()
        assertNull(prefs()[IS_SUB])

        // IS_SUB comes only from a recorded purchase; once one exists the offer goes and the flag
        // is set.
        val purchase = BillingClient.recordPurchase(MainActivity.ZEN_PRODUCT, BillingClient.ProductType.SUBS)
        gone(ZEN)
        assertEquals(true, prefs()[IS_SUB])
        // The purchase token must also reach the forecast server under bob's account before ads go
        // off.
        compose.waitUntil(10_000) { purchase.purchaseToken in Forecast.server.linkedPurchases(BOB) }
        compose.waitUntil { !app.adsEnabled }
    }

    @Test
    fun adsFollowTheLaunchCountAndTheSubscriptions() {
        // this process start counted one launch on the empty store
        compose.waitUntil(10_000) { prefs()[LAUNCHES] == 1 }
        var appOpens = 0
        var interstitials = 0
        // These delegates count show() calls and report success without showing an ad; everything
        // else goes to the app's placements.
        app.appOpenPlacement = object : AppOpenAdPlacement by app.appOpenPlacement!! {
            override fun show() = true.also { appOpens++ }
        }
        app.fullscreenPlacement = object : FullscreenPlacement by app.fullscreenPlacement!! {
            override fun show() = true.also { interstitials++ }
        }
        // The process lifecycle is driven by hand: STARTED then RESUMED is a return to the
        // foreground.
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        fun comeBack(ads: Boolean) {
            // The test waits for the ads switch first, so each return is judged against the
            // expected state.
            compose.waitUntil(10_000) { app.adsEnabled == ads }
            process.currentState = Lifecycle.State.STARTED
            process.currentState = Lifecycle.State.RESUMED
            app.showInterstitial()
        }

        // first launch: no consent, no ads
        val scenario = launchApp { it[LAUNCHES] = 1 }
        compose.waitForText("Menu")
        comeBack(ads = false)
        assertNull(app.managedConsent)
        assertFalse(AdController.isActivityResumed)

        // second launch: consent and AATKit follow the activity, still no ads
        edit { it[LAUNCHES] = 2 }
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.waitUntil(10_000) { app.managedConsent != null && AdController.isActivityResumed }
        comeBack(ads = false)
        // Consent and a resumed activity alone show no ads; the launch count must reach 3.
        assertEquals(0 to 0, appOpens to interstitials)

        // third launch: ads on, until either subscription flag says otherwise
        edit { it[LAUNCHES] = 3 }
        comeBack(ads = true)
        // Each return with ads on shows one app-open ad and one interstitial.
        assertEquals(1 to 1, appOpens to interstitials)
        edit { it[IS_SUB_API] = true }
        comeBack(ads = false)
        // Removing the site flag brings ads back, because an absent flag counts as not subscribed.
        edit { it.remove(IS_SUB_API) }
        compose.waitUntil(10_000) { app.adsEnabled }
        edit { it[IS_SUB] = true }
        comeBack(ads = false)
        // The counts are unchanged: either subscription flag alone stops both kinds of ad.
        assertEquals(1 to 1, appOpens to interstitials)
    }

    @Test
    fun theLockNoticeOverTheMenuOpensTheNewAppsStoreListing() {
        val scenario = compose.openMenu()
        compose.onNode(hasText("Télécharger Météo Villes") and hasClickAction()).tap()
        scenario.onActivity {
            val intent = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            // The lock notice leads to the store listing of the new app's package.
            assertEquals("https://play.google.com/store/apps/details?id=com.ixsadex.villes", intent.dataString)
        }
    }
}
