/*
 * Refreshes each placed weather widget from the app's DataStore and the data repository, and
 * schedules a periodic background refresh while any widget exists. onEnabled and onDisabled start
 * and stop a unique WorkManager job; onUpdate and the custom "UPDATE_ACTION" broadcast both call
 * observeData. observeData reads each widget's saved city and fetches its forecast. It stores a
 * pictogram bitmap in the shared pictosBmps map, writes text values into the widget's Glance
 * preferences state, then asks the widget to redraw. A companion flag keeps a second pass from
 * starting while one is running.
 */
package com.ixsadex.villes.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.util.Log
import androidx.core.graphics.drawable.toBitmapOrNull
import androidx.datastore.preferences.core.intPreferencesKey as intKey
import androidx.datastore.preferences.core.stringPreferencesKey as stringKey
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.state.PreferencesGlanceStateDefinition
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.fetch.SourceResult
import coil.request.ImageRequest
import coil.request.Options
import com.ixsadex.villes.data.DataRepository
import com.ixsadex.villes.data.WidgetRefreshWorker
import com.ixsadex.villes.data.jsonSerializer
import com.ixsadex.villes.data.model.ForecastExpert
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.dataStore
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

@Suppress("unused")
class MeteoGlanceAppWidgetReceiver : GlanceAppWidgetReceiver(), KoinComponent {
    /**
     * Each access builds a new MeteoGlanceAppWidget, including the one used to redraw at the end
     * of observeData.
     */
    override val glanceAppWidget: GlanceAppWidget
        get() = MeteoGlanceAppWidget()
    /**
     * Scope belongs to this receiver instance; observeData moves its work to the IO dispatcher.
     */
    private val coroutineScope = MainScope()

    companion object {
        // Shared by all receiver instances, so a second trigger during a running pass returns at
        // once instead of starting a parallel one.
        private var isRunning = false

        // Filled by observeData with 96x96 bitmaps keyed by the widget id parsed from its Glance
        // id; an entry is only overwritten, never removed here.
        val pictosBmps = mutableMapOf<Int, Bitmap>()
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        Log.w("TAG-Widget", "widget enabled")
        if (context != null) {
            // REPLACE swaps any existing schedule for this one: a 20-minute period with a 5-minute
            // flex window, run only when a network connection is available.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                "refresh-widget",
                ExistingPeriodicWorkPolicy.REPLACE,
                PeriodicWorkRequestBuilder<WidgetRefreshWorker>(
                    20, TimeUnit.MINUTES,
                    5, TimeUnit.MINUTES,
                )
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .build()
            )
        }
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        Log.w("TAG-Widget", "widget disabled")
        if (context != null) {
            // Must use the same unique name as onEnabled, or the periodic refresh would keep
            // running after the last widget is removed.
            WorkManager.getInstance(context).cancelUniqueWork("refresh-widget")
        }
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        observeData(context)
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Any other action is left to the superclass alone; only this custom action string starts
        // a refresh directly.
        if (intent.action == "UPDATE_ACTION") {
            observeData(context)
        }
    }

    private fun observeData(context: Context) {
        // Check and set happen together before launching, and the flag is cleared either at the
        // end of the pass or in the exception handler.
        if (isRunning) return else isRunning = true

        Log.w("TAG-Widget", "check data run")

        coroutineScope.launch(Dispatchers.IO +
                CoroutineExceptionHandler { coroutineContext, ex ->
                    Log.e("TAG-widget", "Woops - $coroutineContext", ex)
                    // Clearing the flag here lets a later update start a new pass after a failure
                    // such as bad JSON or a network error.
                    isRunning = false
                }) {
            // Koin resolves the repository lazily, on first use in getForecast.
            val dataRepository : DataRepository by inject()
            // Only the first emission is fully processed, because cancel() at the end stops this
            // coroutine and with it the collection.
            context.dataStore.data.collectLatest {
                GlanceAppWidgetManager(context)
                    .getGlanceIds(MeteoGlanceAppWidget::class.java)
                    .forEach { glanceId ->
                        val widgetId = glanceId.toString().split("=")
                            .getOrNull(1)?.replace(")", "")?.toIntOrNull()
                        // The id comes from the text after "=" with ")" removed, so a Glance id
                        // printed like "X(y=42)" yields 42; a Glance id with no "=" or a
                        // non-numeric value is skipped.
                        if (widgetId != null) {
                            // A widget with no saved city JSON under "widget-<id>" is left
                            // untouched.
                            val rawJs = it[stringKey("widget-$widgetId")]
                            if (rawJs != null) {
                                val selectedCity: SearchItem =
                                    jsonSerializer.decodeFromString(rawJs)
                                val forecast = dataRepository.getForecast(selectedCity.slug)
                                // Any forecast that is not a ForecastExpert skips both the bitmap
                                // and the state update for this widget.
                                if (forecast is ForecastExpert) {
                                    val todayEntries = forecast.forecasts.getOrNull(1)?.entries
                                    // Hour picks the slot, using the entries at index 1: 14 falls
                                    // in 12..17 and takes the afternoon entry. Hours 0 to 5 use
                                    // the night entry at index 0.
                                    val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
                                    // Pick the entry matching the current time of day
                                    val forecastPerHour = when (hour) {
                                        in 6..11 -> {
                                            todayEntries?.morning
                                        }
                                        in 12..17 -> {
                                            todayEntries?.afternoon
                                        }
                                        in 18..23 -> {
                                            todayEntries?.noon
                                        }
                                        else -> {
                                            forecast.forecasts.getOrNull(0)?.entries?.night
                                        }
                                    }
                                    // Render the SVG pictogram to a bitmap
                                    val imageLoader = ImageLoader
                                        .Builder(context)
                                        .components {
                                            // Registering the SVG decoder lets the loader turn the
                                            // pictogram file into a drawable; a new loader is
                                            // built for each widget on each pass.
                                            add(SvgDecoder.Factory())
                                        }
                                        .build()
                                    val request = ImageRequest.Builder(context)
                                        .data(forecastPerHour?.pictoFile)
                                        .decoderFactory { imgResult: SourceResult, options: Options, _: ImageLoader ->
                                            SvgDecoder(imgResult.source, options)
                                        }
                                        .crossfade(true)
                                        .build()
                                    val svgResult = imageLoader.execute(request)
                                    // A null drawable, for example when no entry matched or
                                    // loading failed, leaves any earlier bitmap for this widget in
                                    // place.
                                    val bmp = svgResult.drawable?.toBitmapOrNull(96, 96)
                                    if (bmp != null) {
                                        pictosBmps[widgetId] = bmp
                                    }
                                    // Update the widget state
                                    updateAppWidgetState(context, PreferencesGlanceStateDefinition, glanceId) { state ->
                                        state.toMutablePreferences().also { prefs ->
                                            prefs[intKey("id")] =
                                                widgetId
                                            prefs[stringKey("city")] = forecast.city.name
                                            prefs[stringKey("tempInst")] = forecast.stations.firstOrNull()?.temp?.toString() ?: "-"
                                            prefs[stringKey("pictoFile")] =
                                                forecast.forecasts.getOrNull(1)?.entries?.afternoon?.pictoFile
                                                    ?: "-"
                                        }
                                    }
                                    // Call an update
                                    glanceAppWidget.update(context, glanceId)
                                }
                            }
                        }
                    }
                // The flag must be cleared before cancel(), otherwise the next onUpdate or
                // UPDATE_ACTION broadcast would return early and never refresh again; if the block
                // throws first, the handler logs it and clears the flag.
                isRunning = false
                // This cancels only the launched coroutine, ending the DataStore collection; the
                // receiver's scope stays usable for later passes.
                cancel()
            }
        }


    }
}
