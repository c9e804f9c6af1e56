/*
 * Drives the home-screen widget the way a launcher would. The tests configure it through
 * ConfigureWidgetActivity, start and stop its periodic refresh with the enable and disable
 * broadcasts, and redraw it on a system update. Each check reads the TextViews that Robolectric's
 * AppWidgetManager holds for the widget id. setUp registers the receiver as an installed provider,
 * binds a per-test id, installs a synchronous test WorkManager and stores two recent cities, so
 * every test starts from the same state. The widget's city is stored under "widget-<id>" as a
 * serialized SearchItem. waitFor keeps advancing the main looper's clock until the expected texts
 * are drawn.
 */
package com.ixsadex.villes

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.test.core.app.ActivityScenario
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.ixsadex.villes.data.DataRepository
import com.ixsadex.villes.data.jsonSerializer
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.dataStore
import com.ixsadex.villes.ui.widget.MeteoGlanceAppWidgetReceiver
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * This is a file-level counter: each WidgetTest instance takes its current value and then
 * increments it, so successive tests in one process get 7, 8 and so on.
 */
private var nextWidgetId = 7

/**
 * The home-screen widget as the launcher drives it: Robolectric's AppWidgetManager hosts the views
 * Glance sends, WorkManager runs from its test artifact, the forecast comes from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // Glance keeps its sessions (one per widget id) in a process-wide object: each test has its own id
    private val widgetId = nextWidgetId++
    private val widgets get() = AppWidgetManager.getInstance(context)
    /**
     * The receiver's component is used both to register the provider and to address every
     * broadcast, so only this receiver gets them.
     */
    private val provider get() = ComponentName(context, MeteoGlanceAppWidgetReceiver::class.java)

    @Before
    fun setUp() {
        Forecast.server.clearFaults()
        // SynchronousExecutor runs enqueued work on the calling thread. Work that is released
        // therefore runs without a background pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        shadowOf(widgets).addInstalledProvider(AppWidgetProviderInfo().also { it.provider = provider })
        shadowOf(widgets).bindAppWidgetId(widgetId, provider)
        // The preferences are cleared, then the two recent cities are stored; these are the list
        // the configure screen offers.
        runBlocking {
            context.dataStore.edit {
                it.clear()
                it[stringSetPreferencesKey("searched_city")] = setOf(BIARRITZ, BORDEAUX).map { c -> jsonSerializer.encodeToString(SearchItem.serializer(), c) }.toSet()
            }
        }
    }

    @After
    fun tearDown() = endApp()

    @Test
    fun configureListsRecentCitiesSavesTheChoiceAndDrawsNameAndTemperature() {
        // The activity is launched for a result so its result code and data can be read once it
        // finishes.
        val scenario = ActivityScenario.launchActivityForResult<ConfigureWidgetActivity>(
            Intent(context, ConfigureWidgetActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
        )
        // assertExists throws until the list has loaded, so runCatching turns it into a condition
        // that waitUntil can poll.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("Biarritz").assertExists() }.isSuccess }
        compose.onNodeWithText("Bordeaux").performClick()
        lateinit var configure: Activity
        // The activity is captured so isFinishing can be polled outside onActivity.
        scenario.onActivity { configure = it }
        waitFor { configure.isFinishing }
        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The result must carry back the same widget id. The default of -1 makes a missing extra
        // fail the check.
        assertEquals(widgetId, scenario.result.resultData.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        val saved = runBlocking { context.dataStore.data.first()[stringPreferencesKey("widget-$widgetId")] }
        assertEquals("bordeaux", jsonSerializer.decodeFromString(SearchItem.serializer(), saved!!).slug)
        // the forecast fetched on save sends UPDATE_ACTION, the receiver draws the station's temperature
        waitForWidget("Bordeaux", "12.0°C")
    }

    @Test
    fun enableSchedulesTheWorkerWhichRefreshesTheWidgetAndDisableCancelsIt() {
        choose(BIARRITZ)
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED)
        val work = refreshWork()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The test driver marks the constraints of the enqueued refresh as met, so it runs now on
        // the synchronous executor and draws the widget.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(work.id)
        waitForWidget("Biarritz", "14.0°C")
        broadcast(AppWidgetManager.ACTION_APPWIDGET_DISABLED)
        // Disabling the last widget cancels the unique "refresh-widget" work.
        assertEquals(WorkInfo.State.CANCELLED, refreshWork().state)
    }

    @Test
    fun systemUpdateRedrawsAndTappingOpensMainActivity() {
        choose(BORDEAUX)
        // The forecast for Bordeaux is fetched through the Koin-provided repository before the
        // update, so the redraw has data to show.
        runBlocking { get<DataRepository>(DataRepository::class.java).refreshForecast("bordeaux") }
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        val view = waitForWidget("Bordeaux", "12.0°C")
        // Glance puts the click on the element holding the city's text
        view.all().filter { it.hasOnClickListeners() }.first().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The activity is started from the application context, so Robolectric records it on the
        // application's shadow.
        assertEquals(MainActivity::class.java.name, shadowOf(context as android.app.Application).nextStartedActivity.component?.className)
    }

    private fun choose(city: SearchItem) = runBlocking {
        context.dataStore.edit { it[stringPreferencesKey("widget-$widgetId")] = jsonSerializer.encodeToString(SearchItem.serializer(), city) }
    }

    private fun broadcast(action: String) {
        // The intent names only this test's id in EXTRA_APPWIDGET_IDS, so only this widget's
        // session reacts.
        context.sendBroadcast(Intent(action).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId)))
        // Idling the main looper delivers the broadcast, so onReceive has run when this returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * single() throws if the unique work has no entry or more than one.
     */
    private fun refreshWork() = WorkManager.getInstance(context).getWorkInfosForUniqueWork("refresh-widget").get().single()

    /**
     * The tree is flattened depth first, with the view itself before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun waitForWidget(vararg texts: String): View {
        // Every view's text is collected, with null for non-TextViews. The check passes once all
        // the expected strings are among them.
        waitFor { shadowOf(widgets).getViewFor(widgetId)?.all()?.map { (it as? TextView)?.text?.toString() }?.containsAll(texts.toList()) == true }
        return shadowOf(widgets).getViewFor(widgetId)
    }

    private fun waitFor(cond: () -> Boolean) {
        // The deadline is 30 seconds of wall time.
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            // Past the deadline, cond is tried once more before failing. The message lists the
            // texts that were drawn.
            check(System.currentTimeMillis() < end || cond()) { "widget not drawn in time: " + shadowOf(widgets).getViewFor(widgetId)?.all()?.map { (it as? TextView)?.text } }
            // Glance's frame clock and session timers run on the main looper's clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A real sleep gives work on other threads, such as the forecast request, time to
            // progress between clock steps.
            Thread.sleep(50)
        }
    }
}
