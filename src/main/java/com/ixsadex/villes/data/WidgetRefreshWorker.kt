/*
 * Runs as WorkManager background work that refreshes the stored forecast of each city the user has
 * searched. doWork reads the current snapshot of the preferences DataStore, decodes each JSON
 * string under "searched_city" into a SearchItem, and asks the Koin-injected DataRepository to
 * refresh it by its slug. It reports success whether or not the key is stored.
 */
package com.ixsadex.villes.data

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.getDataStore
import kotlinx.coroutines.flow.first
import kotlinx.serialization.decodeFromString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class WidgetRefreshWorker(
    appContext  : Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams), KoinComponent {
    private val repository: DataRepository by inject()
     override suspend fun doWork(): Result {
        Log.w("TAG-Widget", "widget run" )
         // Refresh the forecast of every searched city once
         applicationContext.getDataStore().data.first().let { data ->
             data[stringSetPreferencesKey("searched_city" )]?.map { jsonSerializer.decodeFromString<SearchItem>(it) }?.all{
                 repository.refreshForecast(it.slug)
                 // Returning true stops all() from ending early, so every decoded city gets
                 // refreshed.
                 true
             }
         }
        return Result.success()
    }
}
