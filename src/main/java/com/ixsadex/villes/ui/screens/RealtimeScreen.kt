/*
 * Shows realtime weather data for the city held in the global state: it asks ForecastViewModel to
 * refresh, then renders from the view model's state flow. While loading is true a spinner shows;
 * otherwise the forecast object's runtime type picks the layout. A ForecastExpert gets a tab row
 * and pager kept in step by one shared PagerState, and a ForecastAutomatic gets only the
 * observations list. The list and card composables below turn graph and image urls into tappable
 * cards that navigate to the detail routes with the url encoded into the path.
 */
package com.ixsadex.villes.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.ixsadex.villes.LocalGlobalState
import com.ixsadex.villes.R
import com.ixsadex.villes.data.model.ForecastAutomatic
import com.ixsadex.villes.data.model.ForecastCommon
import com.ixsadex.villes.data.model.ForecastExpert
import com.ixsadex.villes.data.model.GraphEntry
import com.ixsadex.villes.ui.components.AppRestrictedBloc
import com.ixsadex.villes.ui.components.weather.Temperature
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import com.ixsadex.villes.ui.screens.forecast.dpToSp
import java.net.URLEncoder
import org.koin.androidx.compose.koinViewModel

@Composable
fun RealtimeScreen(
    navController: NavHostController,
    model: ForecastViewModel = koinViewModel()
) {
    // collectAsState re-composes the screen on each new view state, so loading and forecastExpert
    // are always read from the latest value.
    val state = model.viewState.collectAsState()
    // Two pages: Station and Observations.
    val pagerState = rememberPagerState(pageCount = RealtimePagerPageCount)
    val scope = rememberCoroutineScope()
    val globalState = LocalGlobalState.current
    // A null city code is passed on as an empty string rather than skipping the refresh.
    val cityCode = globalState.currentCityCode ?: ""
    // Keyed on cityCode, so the refresh runs once on entry and again only when the code changes,
    // not on every recomposition.
    LaunchedEffect(cityCode) {
        model.refreshForecast(cityCode)
    }

    // Both AnimatedVisibility blocks sit in the same Box, so when loading flips, one fades out
    // while the other fades in on top of it, giving a cross-fade.
    Box(Modifier.fillMaxSize()) {
        AnimatedVisibility(
            visible = state.value.loading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        }
        AnimatedVisibility(
            visible = !state.value.loading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // The when is a statement with no else, so a forecastExpert that is null or of any
            // other type renders nothing under the loaded state.
            when (val data = state.value.forecastExpert) {
                is ForecastExpert -> {
                    Column {
                        ScrollableTabRow(
                            selectedTabIndex = pagerState.currentPage,
                            containerColor = Color.Transparent,
                            edgePadding = 120.dp,
                        ) {
                            // The returned value is invoked right away inside the tab row's
                            // content, and it receives the same pagerState and scope that drive
                            // the pager below.
                            RealtimeScreenTabs(pagerState, scope)()
                        }
                        // The pager's page lambda forwards its PagerScope and page index to the
                        // value returned by RealtimePagerContent.
                        HorizontalPager(pagerState) { RealtimePagerContent(state, navController)(this, it) }
                    }
                }
                is ForecastAutomatic -> {
                    ObservationsView(navController, data)
                }
            }
        }
    }
    // Emitted after the Box as its sibling, outside both visibility animations.
    AppRestrictedBloc()
}

/**
 * A header item comes first, then one StationRow per graph that is not null, always in the order
 * temperatures, pressure, humidity, wind_speed, windchill, humidex. For example, with only
 * pressure and humidex set, the list holds the header and two rows.
 */
@Composable
fun StationView(
    navController: NavHostController,
    data: ForecastExpert
) {

    LazyColumn(
        Modifier
            .fillMaxSize()
            .padding(bottom = 0.dp)
    ) {

        item {
            stationHeader(data, navController)
        }

        data.graphs?.let { graphs ->
            graphs.temperatures?.let { graph ->
                item {
                    StationRow(graph) { stationViewOnClick(navController, it) }
                }
            }
            graphs.pressure?.let { graph ->
                item {
                    StationRow(graph) { stationViewOnClick(navController, it) }
                }
            }
            graphs.humidity?.let { graph ->
                item {
                    StationRow(graph) { stationViewOnClick(navController, it) }
                }
            }
            graphs.wind_speed?.let { graph ->
                item {
                    StationRow(graph) { stationViewOnClick(navController, it) }
                }
            }
            graphs.windchill?.let { graph ->
                item {
                    StationRow(graph) { stationViewOnClick(navController, it) }
                }
            }
            graphs.humidex?.let { graph ->
                item {
                    StationRow(graph) { stationViewOnClick(navController, it) }
                }
            }
        }
    }
}

// Opens the detail map for the given graph url.
private fun stationViewOnClick(
    navController: NavHostController,
    url: String
) {
    navController.navigate("detailMap/" + URLEncoder.encode(url))
}

/**
 * The first three items are shown for any ForecastCommon. Rain, observation, lightning and the
 * last item are added only when data is a ForecastExpert, so the ForecastAutomatic branch of
 * RealtimeScreen gets just the first three.
 */
@Composable
fun ObservationsView(
    navController: NavHostController,
    data: ForecastCommon
) {
    LazyColumn(
        Modifier
            .fillMaxSize()
            .padding(bottom = 0.dp)
    ) {
        // Each row helper is called with the item's LazyItemScope passed as `this` to the value it
        // returns.
        item {
            ObservationsViewItem(data)
        }
        item {
            ObservationsCloudsRow(navController)(this)
        }
        item {
            ObservationsPhenomenaRow(navController)(this)
        }
        if (data is ForecastExpert) {
            data.rainForecast?.let { rainForecast ->
                item {
                    ObservationsRainRow(rainForecast, navController)(this)
                }
            }
            // One observations object feeds four rows, and all four are left out together when it
            // is null.
            data.observations?.let { observations ->
                item {
                    ObservationsTempRow(observations, navController)(this)
                }
                item {
                    ObservationsWindRow(observations, navController)(this)
                }
                item {
                    ObservationsHumidityRow(observations, navController)(this)
                }
                item {
                    ObservationsPressureRow(observations, navController)(this)
                }
            }
            item {
                ObservationsLightningRow(navController)(this)
            }
            item {
                ObservationsViewItem(navController)(this)
            }
        }
    }
}

// Webcam urls open in the web detail screen, everything else in the map detail screen.
internal fun observationsViewOnClick(
    navController: NavHostController,
    url: String,
    takeWebcam: Boolean = false
) {
    // takeWebcam defaults to false, so callers that pass only a url go to the map detail route.
    if (takeWebcam) navController.navigate("detailMapWeb/" + URLEncoder.encode(url))
    else navController.navigate("detailMap/" + URLEncoder.encode(url))
}

/**
 * Only one value is shown. The icon picks temperature, then wind, then pressure, and the text uses
 * the same priority. For example, WebcamData(wind = "5 m/s", pressure = "1013") shows the wind
 * icon and "5 m/s", and when all three are null the barometer icon is shown with "-".
 */
@Composable
fun WebcamData(
    temperature: Int? = null,
    wind: String? = null,
    pressure: String? = null
) {
    // A fixed 64 by 96 dp card with a half-transparent background colour.
    Card(
        modifier = Modifier
            .height(96.dp)
            .width(64.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.background.copy(alpha = 0.5f),
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(vertical = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            Icon(
                painter = painterResource(
                    if (temperature != null) R.drawable.ic_thermo
                    else if (wind != null) R.drawable.ic_wind_2
                    else R.drawable.ic_barometer
                ),
                contentDescription = "-",
                modifier = Modifier
                    .clip(CircleShape)
                    .size(24.dp)
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,

                ) {
                // A non-null temperature goes to the Temperature composable as an Int, so the Text
                // below handles only the string values.
                if (temperature != null) Temperature(temperature)
                else
                    Text(
                        text = wind ?: pressure ?: "-",
                        modifier = Modifier
                            .align(Alignment.Center),
                        fontSize = 17.dp.dpToSp(),
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                        lineHeight = 17.dp.dpToSp(),
                    )
            }
        }
    }
}

@Preview
@Composable
fun WebcamDataPreview() {
    // The single positional argument is temperature, so the preview shows the thermometer branch.
    WebcamData(1)
}

/**
 * openDetail starts true, so the content is visible at first, and each tap on the card toggles it
 * with an animated show or hide. The flag is held by plain remember, so each row keeps its own
 * value only while it stays in composition.
 */
@Composable
private fun StationRow(entry: GraphEntry, onClick: ((String) -> Unit)) {
    var openDetail by remember { mutableStateOf(true) }
    Card(
        onClick = { openDetail = !openDetail },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        Text(
            text = entry.title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            fontSize = 16.dp.dpToSp()
        )
        AnimatedVisibility(
            visible = openDetail
        ) {
            // StationRowContent gets the click callback and the entry, and the result is invoked
            // with the AnimatedVisibilityScope.
            StationRowContent(onClick, entry)(this)
        }
    }
}

/**
 * urls is typed Array<out Any?>, so the click callback receives each element as it is, not turned
 * into a string.
 */
@Composable
internal fun GraphRow(
    title: String,
    urls: Array<out Any?>,
    onClick: ((Any) -> Unit)
) {
    var openDetail by remember { mutableStateOf(true) }

    Card(
        onClick = { openDetail = !openDetail },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            fontSize = 16.dp.dpToSp()
        )
        Row(
            verticalAlignment = Alignment.Top
        ) {
            // Nulls are dropped before layout, and each remaining url gets an equal weight of 1f
            // with a square aspect ratio. For example, three urls with one null give two cards,
            // each half the row's width.
            urls.filterNotNull().forEach { url ->
                Card(
                    onClick = { onClick(url) },
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                        .padding(horizontal = 8.dp, vertical = 8.dp)
                ) {
                    GraphRowImage(url)
                }
            }
        }
    }
}

/**
 * Works the same way as GraphRow, but takes String? varargs and passes strings to both the
 * callback and GraphWebRow2Card.
 */
@Composable
private fun GraphWebRow2(
    title: String,
    vararg urls: String?,
    onClick: ((String) -> Unit)
) {
    var openDetail by remember { mutableStateOf(true) }

    Card(
        onClick = { openDetail = !openDetail },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            fontSize = 16.dp.dpToSp()
        )
        Row(
            verticalAlignment = Alignment.Top
        ) {
            urls.filterNotNull().forEach { url ->
                Card(
                    onClick = { onClick(url) },
                    modifier = Modifier
                        .weight(1f)
                        .aspectRatio(1f)
                        .padding(horizontal = 8.dp, vertical = 8.dp)
                ) {
                    GraphWebRow2Card(url)
                }
            }
        }
    }
}

@Composable
internal fun GraphWebRow(
    title: String,
    url: String?
) {
    var openDetail by remember { mutableStateOf(true) }
    // One height value sizes the outer card and the inner card, and it is also passed as a Double
    // to GraphWebRowCard.
    val effectiveHeight = 572.0
    Card(
        onClick = { openDetail = !openDetail },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .height(effectiveHeight.dp)
    ) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            fontSize = 16.dp.dpToSp()
        )
        // weight(1f) inside the outer card's column lets this card take the height left under the
        // title.
        Card(
            modifier = Modifier
                .weight(1f)
                .height(effectiveHeight.dp)
                .padding(horizontal = 8.dp, vertical = 8.dp)
        ) {
            // When url is null, the inner card stays empty and no content is created.
            url?.let {
                GraphWebRowCard(it, effectiveHeight)
            }
        }
    }
}

/**
 * Like StationRow, the click toggles an animated show or hide, but there is no title, so the whole
 * card is the toggle target.
 */
@Composable
private fun GraphItem(url: String?) {
    var openDetail by remember { mutableStateOf(true) }

    Card(
        onClick = { openDetail = !openDetail },
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
    ) {
        AnimatedVisibility(
            visible = openDetail
        ) {
            // A null url leaves the visibility block empty, so tapping the card then shows or
            // hides nothing.
            url?.let { GraphItemCard(it) }
        }
    }
}
