/*
 * Holds the forecast screen's state in one ViewState flow and refreshes it from DataRepository.
 * Each refresh method sets a loading flag, asks the repository to refresh and then read one kind
 * of data, pushes the result through applyStateUpdate and clears the flag. The chosen city and the
 * list of recent searches are kept in DataStore preferences, with recent searches stored as
 * JSON-encoded SearchItem strings. Typed search text flows through a debounced snapshotFlow into
 * searchItems, while location search fills searchLocationItems, and both share searchLoading.
 * Purchase and resume checks edit DataStore and then collect its data with helper collectors.
 */
package com.ixsadex.villes.ui.screens.forecast

import android.content.Context
import android.location.Location
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.taltator.addapptr.ad.NativeAdData
import com.ixsadex.villes.globalState
import com.ixsadex.villes.data.API
import com.ixsadex.villes.data.DataRepository
import com.ixsadex.villes.data.jsonSerializer
import com.ixsadex.villes.data.model.EntryAuto
import com.ixsadex.villes.data.model.Forecast
import com.ixsadex.villes.data.model.ForecastAuto
import com.ixsadex.villes.data.model.ForecastAutomatic
import com.ixsadex.villes.data.model.ForecastCommon
import com.ixsadex.villes.data.model.ForecastExpert
import com.ixsadex.villes.data.model.ObservationsList
import com.ixsadex.villes.data.model.PhotosList
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.BaseViewModel
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Only the repository comes in through the constructor; Context and API are fetched from Koin with
 * inject or get where needed.
 */
class ForecastViewModel(
    private val repository: DataRepository
) : BaseViewModel(), KoinComponent {
    /**
     * Every write in this class goes through applyStateUpdate, and MutableStateFlow.update applies
     * the transform atomically, so a transform may run more than once under contention and must
     * stay free of side effects.
     */
    private val _viewState = MutableStateFlow(ViewState())
    internal val viewState: StateFlow<ViewState> = _viewState.asStateFlow()

    /**
     * The mutable flow is internal rather than private, while drawerState is its read-only view.
     */
    internal val _drawerState = MutableStateFlow(DrawerViewState())
    internal val drawerState: StateFlow<DrawerViewState> = _drawerState.asStateFlow()
    /**
     * SELECTED_CITY holds a single city string, and SEARCHED_CITY holds a set of SearchItem
     * values, each serialized to JSON.
     */
    internal val SELECTED_CITY = stringPreferencesKey("selected_city")
    internal val SEARCHED_CITY = stringSetPreferencesKey("searched_city")

    init {
        // startupEffect is given the lazily injected Context and this view model, and it runs once
        // at construction.
        effect(startupEffect(inject<Context>(), this))
    }

    /**
     * The state is updated before callback is invoked in the same block, so the callback sees the
     * new state.
     */
    internal fun applyStateUpdate(
        callback: (suspend () -> Unit)? = null,
        update: ViewState.() -> ViewState
    ) {
        effect {
            _viewState.update(update)
            callback?.invoke()
        }
    }

    /**
     * The refresh comes before getForecast, so the read follows it, and loading is cleared only
     * after the forecast has been pushed.
     */
    fun refreshForecast(city: String) {
        updateLoading(true)
        effect {
            repository.refreshForecast(city)
            val forecast = repository.getForecast(city)
            updateForecast(city, forecast)
            updateLoading(false)
        }
    }

    /**
     * One entry per city in favesData, with temperature and rain reduced to whole numbers.
     */
    data class RecentForecast(
        val pictoUrl: String,
        val temp: Int,
        val rain: Int
    )

    /**
     * Ties keep the first element, and an empty list gives null. For example, [0, 6, 12] with
     * value 8 gives 6, since the differences are 8, 2 and 4.
     */
    fun List<Int>.closestValue(value: Int): Int? =
        this.minByOrNull { abs(value - it) }
    /**
     * A missing or non-numeric step counts as 0. For example, steps "12" and "15" with value 14
     * give differences 2 and 1, so the "15" entry wins.
     */
    fun List<EntryAuto>.closestEntryAuto(value: Int): EntryAuto? =
        this.minByOrNull { abs(value - (it.step?.toIntOrNull() ?: 0)) }

    /**
     * Leaves all loading flags untouched. A null forecast produces no effect at all, while a
     * forecast of another type still reaches recentForecastEffect with a null summary.
     */
    internal fun refreshRecent(city: String) {
        effect {
            repository.refreshForecast(city)
            val forecast = repository.getForecast(city)
            if (forecast != null) {
                val recentForecast: RecentForecast? =
                    when (forecast) {
                        is ForecastExpert -> {
                            // For expert forecasts, today is read at index 1.
                            val today = forecast.forecasts.getOrNull(1)
                            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                            // The slot is picked from the current hour and read from today's
                            // entries. For example, 14:00 falls in 12..<18 and gives today's
                            // afternoon entry. Hours 18 to 23 map to the entry named noon.
                            val entry = when(hour) {
                                in 0..<6 -> today?.entries?.night
                                in 6..<12 -> today?.entries?.morning
                                in 12..<18 -> today?.entries?.afternoon
                                else -> today?.entries?.noon
                            }
                            entry?.let {
                                // Rain probability falls back to 0 when today has no summary.
                                // The temperature comes from the chosen slot.
                                RecentForecast(it.pictoFile, it.temp, today?.summary?.rainProbability ?: 0)
                            }
                        }
                        is ForecastAutomatic -> {
                            // For automatic forecasts, today is read at index 0.
                            val today = forecast.forecasts.getOrNull(0)
                            val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                            // The current hour is compared against each entry's numeric step.
                            val entry = today?.entries?.closestEntryAuto(hour)
                            // Both the day and the entry are needed; a missing temp becomes 0, and
                            // rain24 is rounded to the nearest integer.
                            if (today != null && entry != null) {
                                RecentForecast(
                                    entry.pictoFile,
                                    entry.temp?.roundToInt() ?: 0,
                                    today.rain24.roundToInt()
                                )
                            } else {
                                null
                            }
                        }
                        else -> {
                            null
                        }
                    }
                // recentForecast may be null here.
                effect(recentForecastEffect(this, recentForecast, city))
            }
        }
    }

    fun refreshPics(city: String) {
        // Returns before the loading flag is set, so a city containing "-" leaves the state
        // unchanged.
        if (city.contains("-")) return
        updateLoadingPics(true)
        effect {
            repository.refreshPics(city)
            val pics = repository.getPics(city)
            updatePics(pics)
            updateLoadingPics(false)
        }
    }

    fun refreshObservations(city: String) {
        updateLoadingObservations(true)
        effect {
            repository.refreshObservations(city)
            val observations = repository.getObservations(city)
            updateObservations(observations)
            updateLoadingObservations(false)
        }
    }

    fun updateNativeAd(nativeAd: NativeAdData?) =
        applyStateUpdate { copy(nativeAd = nativeAd) }

    fun updateLoading(loading: Boolean) =
        applyStateUpdate { copy(loading = loading) }

    fun updateLoadingPics(loading: Boolean) =
        applyStateUpdate { copy(loadingPics = loading) }

    fun updateLoadingObservations(loading: Boolean) =
        applyStateUpdate { copy(loadingObs = loading) }

    /**
     * ForecastUpdate(forecast) yields a function that is applied to the current state to produce
     * the new one.
     */
    fun updateForecast(slug: String, forecast: ForecastCommon?) =
        applyStateUpdate { ForecastUpdate(forecast)(this) }

    fun updatePics(data: PhotosList?) =
        applyStateUpdate { copy(pics = data) }

    fun updateObservations(data: ObservationsList?) =
        applyStateUpdate { copy(observations = data) }

    /**
     * selectedItem is typed Any?, so both Forecast and ForecastAuto fit the same field.
     */
    fun setSelectedItem(forecast: Forecast?) =
        applyStateUpdate { copy(selectedItem = forecast) }

    fun setSelectedItemAuto(forecast: ForecastAuto) =
        applyStateUpdate { copy(selectedItem = forecast) }

    /**
     * The city is persisted before globalState changes, and the forecast refresh is started last.
     */
    fun updateCurrentCity(city: String, searchItem: SearchItem? = null) {
        effect {
            storeCurrentCity(city, searchItem)
            globalState = globalState.copy(currentCityCode = city)
            refreshForecast(city)
        }
    }

    fun removeRecent(slug: String) {
        effect {
            removeFromRecent(slug)
        }
    }

    fun updateProducts(productDetailsList: List<ProductDetails>) =
        applyStateUpdate { copy(productDetailsList = productDetailsList) }

    /**
     * Adding to a set means an identical JSON encoding is stored only once, but items with the
     * same slug and different fields become separate entries.
     */
    private suspend fun storeCurrentCity(city: String, searchItem: SearchItem? = null) {
        get<Context>().dataStore.edit { settings ->
            settings[SELECTED_CITY] = city
            searchItem?.let {
                val set = settings[SEARCHED_CITY] ?: emptySet()
                settings[SEARCHED_CITY] = set + jsonSerializer.encodeToString(SearchItem.serializer(), searchItem)
            }
        }
    }

    /**
     * Decodes every stored entry and keeps those whose slug differs, so all entries with that slug
     * are dropped.
     */
    private suspend fun removeFromRecent(slug: String) {
        get<Context>().dataStore.edit { settings ->
            val set = settings[SEARCHED_CITY] ?: emptySet()
            settings[SEARCHED_CITY] = set.toMutableSet()
                .filter { jsonSerializer.decodeFromString(SearchItem.serializer(), it).slug != slug }
                .toSet()
        }
    }

    /**
     * Shared by text and location search, so either one can turn it off.
     */
    var searchLoading = MutableStateFlow(false)

    // Search Params
    var searchText by mutableStateOf("")
        private set

    // Search Results
    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
    val searchItems: StateFlow<List<SearchItem>> = snapshotFlow { searchText }
        .debounce(1000)
        .distinctUntilChanged()
        .mapLatest {
            if (it.isEmpty()) {
                emptyList()
            } else {
                searchLoading.value = true
                try {
                    repository.search(it)
                } finally {
                    // This reset runs when repository.search returns, throws or is cancelled by
                    // mapLatest.
                    searchLoading.value = false
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun search(city: String) {
        searchText = city
    }

    val searchLocationItems = MutableStateFlow<List<SearchItem>>(emptyList())

    /**
     * Clearing searchText makes the text results empty after the debounce. A null location only
     * toggles searchLoading and leaves the earlier location results in place.
     */
    fun search(location: Location?) {
        searchText = ""
        viewModelScope.launch {
            searchLoading.value = true
            if (location != null) {
                searchLocationItems.value = repository.search(location.latitude, location.longitude)
            }
            searchLoading.value = false
        }
    }

    fun clearSearchLocation() {
        searchLocationItems.value = emptyList()
    }

    fun onNoPurchase() {
        viewModelScope.launch {
            // The DataStore edit is built by noPurchaseTransform from this view model.
            get<Context>().dataStore.edit(noPurchaseTransform(this@ForecastViewModel))
        }
    }

    fun refreshPurchases(purchaseToken: Purchase? = null) {
        viewModelScope.launch {
            val api = inject<API>()
            val context: Context = get()
            // The edit completes before collection starts, and collectLatest keeps this coroutine
            // alive for as long as DataStore emits and the scope lives. purchaseToken and the lazy
            // API are handed to the collector.
            context.dataStore.edit(refreshPurchasesTransform(this@ForecastViewModel))
            context.dataStore.data.collectLatest(refreshPurchasesCollector(purchaseToken, api))
        }
    }

    /**
     * Holds the current resume collector so that at most one runs at a time.
     */
    private var checkOnResumeJob: Job? = null

    fun checkOnResume() {
        checkOnResumeJob?.cancel()
        checkOnResumeJob = viewModelScope.launch {
            val api = inject<API>()
            val context: Context = get()
            // This collector runs until the scope ends or the next call to checkOnResume
            // replaces it.
            context.dataStore.data.collectLatest(checkOnResumeCollector(api, context, this@ForecastViewModel))
        }
    }

    /**
     * forecastExpert holds any ForecastCommon, not only expert forecasts, and selectedItem is Any?
     * so that it can carry either selection type.
     */
    data class ViewState(
        val loading: Boolean = false,
        val loadingPics: Boolean = false,
        val loadingObs: Boolean = false,
        val forecastExpert: ForecastCommon? = null,
        val pics: PhotosList? = null,
        val observations: ObservationsList? = null,
        val selectedItem: Any? = null,
        val favesData: Map<String, RecentForecast> = emptyMap(),
        val productDetailsList: List<ProductDetails> = emptyList(),
        val hasSub: Boolean = false,
        val nativeAd: NativeAdData? = null
    )

    /**
     * Carries the recent-search list, selection and per-city summaries for the drawer, separately
     * from ViewState.
     */
    data class DrawerViewState(
        val searchedCity: List<SearchItem> = emptyList(),
        val selectedItem: Any? = null,
        val favesData: Map<String, RecentForecast> = emptyMap()
    )
}
