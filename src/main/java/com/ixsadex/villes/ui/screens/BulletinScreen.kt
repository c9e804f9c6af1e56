/*
 * Shows a weather bulletin for the current city, using state collected from ForecastViewModel and
 * refreshed whenever the global city code changes. Until loading ends, only placeholder text is
 * shown. After that, a scrollable column shows a tab row and a horizontal pager of per-day map
 * cards, followed by a WebView that renders the bulletin title and HTML in the theme's colors. The
 * tabs and the pager share one pagerState: tapping a tab scrolls the pager, and the pager's
 * current page decides which tab is selected. Tapping a map card navigates to a detail route that
 * carries the image URL.
 */
package com.ixsadex.villes.ui.screens

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ixsadex.villes.ui.components.AppRestrictedBloc
import com.ixsadex.villes.LocalGlobalState
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import java.net.URLEncoder
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel

/**
 * Height in dp of every map card, used both for the half-width pair and for the full-width map.
 */
const val CELL_HEIGHT = 200

@Composable
fun BulletinScreen(
    navController: NavHostController,
    model: ForecastViewModel = koinViewModel()
) {
    val state = model.viewState.collectAsState()
    val context = LocalContext.current

    // The page count lambda reads the latest state each time it is evaluated, so the count follows
    // the maps once they arrive; a missing bulletin or map list gives 0 pages.
    val pagerState = rememberPagerState { state.value.forecastExpert?.bulletin?.maps?.count() ?: 0 }
    val coroutineScope = rememberCoroutineScope()
    // A null city code becomes an empty string, and that empty string is still passed to
    // refreshForecast.
    val currentCityCode = LocalGlobalState.current.currentCityCode ?: ""
    // Keyed on the city code, this runs on first composition and runs again, cancelling the
    // previous run, each time the code changes.
    LaunchedEffect(currentCityCode) {
        model.refreshForecast(currentCityCode)
    }

    // Rebuilt on every recomposition from the theme colors and the bulletin fields, with missing
    // fields rendered as empty text; the img rule makes images fill the page width while keeping
    // their aspect ratio.
    val bulletinHtml = """<body style="padding: 1rem; background-color: ${MaterialTheme.colorScheme.background.toCss()}; color: ${MaterialTheme.colorScheme.onBackground.toCss()}" >   <style type="text/css">       img {           width: 100% !important;           height: auto !important;       }   </style>   <h3>${state.value.forecastExpert?.bulletin?.title ?: ""}   </h3>${state.value.forecastExpert?.bulletin?.textHtml ?: ""}</body>"""

    if (state.value.loading) {
        Text(text = "loading")
    } else {
        val maps = state.value.forecastExpert?.bulletin?.maps
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {



            // With no map list, the tabs and pager are skipped and only the bulletin card is
            // shown.
            if (maps != null) {
                ScrollableTabRow(
                    // Our selected tab is our current page
                    selectedTabIndex = pagerState.currentPage,
                    containerColor = Color.Transparent
                ) {
                    // Add tabs for all of our pages
                    maps.forEachIndexed() { index, day ->
                        Tab(
                            text = { Text(day.dateDayLabel) },
                            selected = pagerState.currentPage == index,
                            onClick = { coroutineScope.launch { pagerState.scrollToPage(index) } },
                        )
                    }
                }
                HorizontalPager(state = pagerState) {
                    // getOrNull leaves a page empty instead of throwing if the page index is
                    // beyond the end of the list.
                    val bulletinMap = maps.getOrNull(it)
                    bulletinMap?.let {
                        Column(
                            modifier = Modifier.padding(8.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                text = bulletinMap.dateFull.uppercase(),
                                modifier = Modifier.fillMaxWidth().padding(8.dp),
                                fontWeight = FontWeight.Medium,
                                textAlign = TextAlign.Center
                            )
                            // Each card gets weight 1f, so the France and temperature maps split
                            // the row width equally.
                            Row(
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.Top
                            )
                            {
                                Image(
                                    navController,
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(CELL_HEIGHT.dp),
                                    url = bulletinMap.france
                                )
                                Image(
                                    navController,
                                    modifier = Modifier
                                        .weight(1f)
                                        .height(CELL_HEIGHT.dp),
                                    url = bulletinMap.temp
                                )
                            }
                            Image(
                                navController,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(CELL_HEIGHT.dp),
                                url = bulletinMap.europe
                            )

                        }
                    }

                }


            }
            Card(modifier =Modifier.padding(horizontal = 16.dp)) {
                // The HTML is loaded only in the factory, when the WebView is created; this
                // happens after loading ends, because the column is composed only then, so the
                // view starts out with the bulletin that was loaded.
                AndroidView(
                    factory = {
                        WebView(context).apply {
                            settings.defaultTextEncodingName = "utf-8"
                            webViewClient = WebViewClient()
                            // The base URL gives relative links and image paths in the bulletin
                            // HTML an origin to resolve against.
                            loadDataWithBaseURL(
                                "https://www.city-forecast.example",
                                bulletinHtml,
                                "text/html",
                                "UTF-8",
                                null
                            )
                        }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }


    // Composed outside the loading check, so it is present during loading too.
    AppRestrictedBloc()
}

/**
 * Shows the image at url in a clickable card, loaded by Coil with a crossfade and cropped to fill
 * the card. A tap navigates to "detailMap/" plus the URL-encoded url, so slashes and other
 * reserved characters stay inside a single route argument.
 */
@Composable
private fun Image(
    navController: NavHostController,
    modifier: Modifier = Modifier,
    url: String
) {
    Card(
        onClick = { navController.navigate("detailMap/${URLEncoder.encode(url)}") },
        modifier = modifier
            .padding(horizontal = 8.dp, vertical = 8.dp)
    ) {
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .crossfade(true)
                .build(),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}

// Formats the color as a CSS rgb() value
private fun Color.toCss(): String {
    // Compose color channels are floats from 0 to 1, so they are scaled to the CSS 0–255 range and
    // then truncated.
    val c = 255f
    // Alpha is dropped. For example, red 0.5, green 1 and blue 0 give 127.5, 255 and 0, which
    // truncate to "rgb(127, 255, 0)".
    return "rgb(${(red * c).toInt()}, ${(green * c).toInt()}, ${(blue * c).toInt()})"
}
