/*
 * Keeps the latest data fetched through API: one forecast per city key, plus a single photos list
 * and a single observations list. Each refresh call is a suspend function that fetches and stores;
 * each get call only reads what the last refresh stored, so it returns null until a refresh has
 * run.
 */
package com.ixsadex.villes.data

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import com.ixsadex.villes.data.model.ForecastCommon
import com.ixsadex.villes.data.model.ObservationsList
import com.ixsadex.villes.data.model.PhotosList
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.widget.MeteoGlanceAppWidgetReceiver
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DataRepository(private val api: API): KoinComponent {

    /**
     * A failed forecast fetch leaves the existing entry for that city unchanged.
     */
    private var forecasts = mutableMapOf<String, ForecastCommon>()
    private var pics: PhotosList? = null
    private var observations: ObservationsList? = null

    suspend fun search(city: String): List<SearchItem> {
        return api.getSearch(city).data ?: emptyList()
    }

    suspend fun search(lat:Double, lng: Double): List<SearchItem> {
        return api.getSearch(lat, lng).data ?: emptyList()
    }

    fun getForecast(city: String) = forecasts[city]

    suspend fun refreshForecast(city: String) {
        // Keys without a hyphen use getForecastExpert and others use getForecastAuto; for example,
        // "a-b" goes to the auto endpoint.
        if(!city.contains("-")) {
            api.getForecastExpert(city).data?.let { forecasts[city] = it }
        } else {
            api.getForecastAuto(city).data?.let { forecasts[city] = it }
        }

        // Runs after every refresh, even a failed one, and sends the update broadcast to the
        // widget receiver through the Context that Koin supplies.
        with(get<Context>()) {
            sendBroadcast(Intent(this, MeteoGlanceAppWidgetReceiver::class.java).apply {
                action = "UPDATE_ACTION"
                bundleOf("city" to city)
            })
        }

    }

    fun getPics(city: String) = pics

    suspend fun refreshPics(city: String) {
        // Overwrites the stored list even when the result has no data, which leaves it null.
        pics = api.getPhotos(city).data
    }

    fun getObservations(city: String) = observations

    suspend fun refreshObservations(city: String) {
        observations = api.getObservations(city).data
    }
}
