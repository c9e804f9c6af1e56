/*
 * Follows the DataStore and, on each emission, rebuilds the searched-city list from its JSON
 * entries and adds the build's own city when it is missing. It then publishes the selected city to
 * globalState, pushes the list into the drawer state and refreshes every city.
 */
package com.ixsadex.villes.ui.screens.forecast

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.ixsadex.villes.data.jsonSerializer
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.globalState
import kotlinx.coroutines.flow.update
import kotlinx.serialization.decodeFromString

internal suspend fun syncSearchedCities(
    contextDelegate: Lazy<Context>,
    model: ForecastViewModel
) {
    // collect keeps running for the life of the flow. The edit below triggers a new emission, and
    // on that pass the city is already stored, so it is not added twice.
    contextDelegate.value.dataStore.data.collect { prefs ->
        val searchedCities = prefs[model.SEARCHED_CITY].orEmpty()
            .map { jsonSerializer.decodeFromString<SearchItem>(it) }
            .toMutableList()
        var selectedCity = prefs[model.SELECTED_CITY]
        // Single-city builds carry their city slug at the end of the application id
        val appId = "com.ixsadex.android.biarritz".replace(".debug", "")
        val localCity = if (appId == "com.ixsadex.villes") null
        else appId.replace("com.ixsadex.android.", "").takeIf { it != "com.ixsadex.android" } ?: "paris"
        localCity?.let { cityLocal ->
            if (selectedCity == null) selectedCity = cityLocal
            if (searchedCities.map { it.slug }.contains(cityLocal).not()) {
                val item = SearchItem(
                    lat = 0.0,
                    lon = 0.0,
                    slug = cityLocal,
                    name = cityLocal.replaceFirstChar { it.uppercase() }
                )
                searchedCities.add(item)
                // Stored too, so the widget configuration and its worker see the flavour's city.
                contextDelegate.value.dataStore.edit {
                    it[model.SEARCHED_CITY] = it[model.SEARCHED_CITY].orEmpty() + jsonSerializer.encodeToString(SearchItem.serializer(), item)
                }
            }
        }
        selectedCity?.let {
            globalState = globalState.copy(currentCityCode = it)
        }
        model._drawerState.update {
            it.copy(searchedCity = searchedCities)
        }
        // This runs for every city on every emission, not just for new ones.
        searchedCities.forEach { model.refreshRecent(it.slug) }
    }
}
