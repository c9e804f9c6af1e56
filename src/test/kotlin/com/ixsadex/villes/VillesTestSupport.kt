package com.ixsadex.villes

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import coil.Coil
import coil.ImageLoader
import coil.decode.SvgDecoder
import java.io.IOException
import okhttp3.OkHttpClient
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.ixsadex.villes.data.jsonSerializer
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.dataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubs.forecast.ForecastServer

/**
 * The forecast stand-in, one per Robolectric sandbox; API.kt and the site pages point at it. The properties are
 * JVM-wide while each sandbox has its own server, so they are set again whenever the server is asked for.
 */
object Forecast {
    /**
     * Started on first use. Later reads reuse the same running server.
     */
    private val started: ForecastServer by lazy { ForecastServer().start() }
    val server: ForecastServer
        get() = started.also {
            // Set on every read, so each sandbox's app gets this server's address even though the
            // properties are shared by the JVM.
            System.setProperty("villes.api.url", it.baseUrl())
            System.setProperty("villes.site.url", it.siteUrl())
        }
}

val context: Context get() = ApplicationProvider.getApplicationContext()

val BIARRITZ = SearchItem(lat = 43.48, lon = -1.56, name = "Biarritz", slug = "biarritz")
val BORDEAUX = SearchItem(lat = 44.84, lon = -0.58, name = "Bordeaux", slug = "bordeaux")
val PAU = SearchItem(lat = 43.3, lon = -0.37, name = "Pau", slug = "pau-64000")

/**
 * Fresh preferences (the store outlives a test in Robolectric's sandbox), the chosen city stored as
 * the app itself stores it, then MainActivity.
 */
fun launchApp(city: SearchItem? = BIARRITZ, prefs: (MutablePreferences) -> Unit = {}): ActivityScenario<MainActivity> {
    // Faults queued by an earlier test would otherwise fail this test's first requests.
    Forecast.server.clearFaults()
    // A fresh GlobalState, so nothing the previous app held carries over.
    globalState = GlobalState()
    // Installed before the activity starts, so its first image loads already go through the
    // local-only client.
    Coil.setImageLoader(localImages)
    store {
        context.dataStore.edit {
            it.clear()
            if (city != null) {
                // The chosen city is stored as its slug, while recent cities are stored as a set
                // of JSON-encoded SearchItems.
                it[stringPreferencesKey("selected_city")] = city.slug
                it[stringSetPreferencesKey("searched_city")] = setOf(jsonSerializer.encodeToString(SearchItem.serializer(), city))
            }
            // Applied last, so the given preferences can override the city keys.
            prefs(it)
        }
    }
    // store returns only after the edit completed, so the activity reads the new preferences.
    return ActivityScenario.launch(MainActivity::class.java)
}

/** Images only from this machine: the code also names image hosts of the web. */
private val localImages by lazy {
    ImageLoader.Builder(context).okHttpClient {
        // A request to any other host fails with an IOException instead of reaching the network.
        OkHttpClient.Builder().addInterceptor { chain ->
            if (chain.request().url.host != "127.0.0.1") throw IOException("no host but 127.0.0.1 in tests")
            chain.proceed(chain.request())
        }.build()
    }.components { add(SvgDecoder.Factory()) }.build()
}

/** Clickable nodes with neither text nor description: the image cards of maps and graphs. */
val imageCard = hasClickAction() and SemanticsMatcher("image card") {
    // Both properties are lists. A node without a description gives an empty list, which passes
    // the all-blank check.
    it.config.getOrNull(SemanticsProperties.Text).isNullOrEmpty() && it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().all(String::isBlank)
}

/**
 * A store access from the test: it runs off the main thread while the main looper keeps turning, as the app's own
 * edits resume on the main thread and a blocked one would hold every edit queued behind it.
 */
fun <T> store(block: suspend () -> T): T {
    // The block runs on IO. This thread stays free to drive the main looper.
    val job = CoroutineScope(Dispatchers.IO).async { block() }
    while (!job.isCompleted) {
        // Runs queued main-thread work, including the continuations of the app's own store edits.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    // The job is already complete, so this returns at once and rethrows any exception the block
    // threw.
    return runBlocking { job.await() }
}

fun endApp() {
    // Koin is started by the application on each launch, so it must be stopped before the next
    // test starts it again.
    stopKoin()
}

/** MainActivity on the menu tab, with the stored city and the given preferences. */
fun ComposeTestRule.openMenu(prefs: (MutablePreferences) -> Unit = {}): ActivityScenario<MainActivity> = launchApp(BIARRITZ, prefs).also {
    waitForText("Menu")
    onNode(hasText("Menu") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).tap()
    waitForText("Communauté")
}

/** The web view the activity shows (the site pages), if any. */
fun ActivityScenario<MainActivity>.webView(): WebView? {
    var found: WebView? = null
    fun walk(v: View) {
        // Depth-first walk. If there are several web views, the last one visited is returned.
        if (v is WebView) found = v else if (v is ViewGroup) (0 until v.childCount).forEach { walk(v.getChildAt(it)) }
    }
    onActivity { walk(it.window.decorView) }
    return found
}

/**
 * waitUntil throws once the timeout (10 s by default) passes without a match.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeout: Long = 10_000) =
    waitUntil(timeout) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Clicks through the node's own action: the lock notice covers the middle of every screen. */
fun SemanticsNodeInteraction.tap() = performSemanticsAction(SemanticsActions.OnClick)

/**
 * The unmerged tree finds text inside nodes whose children are merged into one clickable node.
 */
fun SemanticsNodeInteractionsProvider.text(text: String, substring: Boolean = false) =
    onNodeWithText(text, substring, useUnmergedTree = true)
