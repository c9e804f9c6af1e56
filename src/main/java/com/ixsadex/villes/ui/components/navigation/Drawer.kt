/*
 * Builds the navigation drawer in Compose. Drawer stacks three cards inside a themed, vertically
 * scrollable column and passes each card's content the search and drawer state collected from
 * ForecastViewModel, plus a shared coroutine scope and the scaffold state. DrawerItem, SearchItem
 * and RecentItem each draw one clickable row. RecentItem also looks up its slug in the view
 * model's favourites map and, when a match exists, shows a pictogram, temperature and rain
 * indicator at the end of the row.
 */
package com.ixsadex.villes.ui.components.navigation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.DrawerValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.rememberDrawerState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.components.weather.Temperature
import com.ixsadex.villes.ui.components.weather.Umbrella
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import com.ixsadex.villes.ui.theme.MeteoTheme
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.compose.koinViewModel

/**
 * Loaded on first access and kept for the rest of the process, so DrawerCities runs at most once.
 */
val cities: List<City> by lazy { DrawerCities() }

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Drawer(
    scaffoldState: ScaffoldState,
    navController: NavController,
    model: ForecastViewModel = koinViewModel(),
    onExpertizedAvailable: ((SearchItem) -> Unit)? = null,
) {
    val context = LocalContext.current
    // The scope is tied to this composition and is cancelled when Drawer leaves it. All three
    // cards receive the same scope.
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    MeteoTheme {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background)
                .padding(16.dp)
                .fillMaxHeight()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The column already has 16dp of padding and a 16dp gap between children, so this 5dp
            // spacer puts the first card 16 + 5 + 16 = 37dp below the top edge.
            Spacer(Modifier.fillMaxWidth().height(5.dp))

            // The State holders themselves are passed down, not their current values. Reads of
            // .value therefore happen inside the callees, and only the parts that read a changed
            // flow recompose.
            val searchLoading = model.searchLoading.collectAsState()
            val searchItems = model.searchItems.collectAsState()
            val searchLocationItems = model.searchLocationItems.collectAsState()
            val drawerState = model.drawerState.collectAsState()

            Card(modifier = Modifier.fillMaxWidth()) {
                // DrawerColumnContent returns a function value. That value is invoked here with
                // the card's ColumnScope as its receiver, so its children are laid out inside this
                // card.
                DrawerColumnContent(
                    model,
                    searchLocationItems,
                    context,
                    searchLoading,
                    searchItems,
                    onExpertizedAvailable,
                    coroutineScope,
                    scaffoldState
                )(this)
            }
            // Only the collected drawer state goes to this card; search loading and results are
            // not passed.
            Card(modifier = Modifier.fillMaxWidth()) {
                DrawerSearchedContent(
                    drawerState,
                    model,
                    coroutineScope,
                    scaffoldState
                )
            }
            Card(modifier = Modifier.fillMaxWidth()) {
                DrawerCitiesContent(model, coroutineScope, scaffoldState)
            }
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * Renders the drawer with its scaffold drawer closed and a fresh NavController. The view model
 * still comes from the koinViewModel default.
 */
@Preview(backgroundColor = 0xFFFFFF, widthDp = 300, heightDp = 100)
@Composable
fun DrawerPreview() {
    Drawer(
        rememberScaffoldState(rememberDrawerState(DrawerValue.Closed)),
        rememberNavController()
    )
}

@Composable
fun DrawerItem(item: NavDrawerItem, selected: Boolean, onItemClick: (NavDrawerItem) -> Unit) {
    // The colour is read before MeteoTheme is entered, so the selected highlight uses the colour
    // scheme of the caller's theme.
    val background =
        if (selected) MaterialTheme.colorScheme.primary else Color.Transparent
    MeteoTheme {
        // Modifier order matters here. Because clickable comes first, the whole 45dp row is the
        // touch target. The background is applied before the padding, so the highlight also fills
        // the 10dp left inset.
        Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onItemClick(item) }
                .height(45.dp)
                .background(background)
                .padding(start = 10.dp)
        ) {
            Image(
                painter = painterResource(id = item.icon),
                contentDescription = item.title,
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .height(35.dp)
                    .width(35.dp)
            )
            // Leaves a 7dp gap between the 35dp icon and the title.
            Spacer(Modifier.width(7.dp))
            Text(
                text = item.title,
                fontSize = 18.sp,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

@Composable
internal fun SearchItem(item: SearchItem, onItemClick: () -> Unit) {
    MeteoTheme {
        Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onItemClick() }
                .height(45.dp)
                .background(Color.Transparent)
                .padding(start = 10.dp)
        ) {
            Spacer(Modifier.width(7.dp))
            Text(
                text = item.name + (if (item.expertized != null) "*" else ""),
                fontSize = 18.sp,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}

@Composable
internal fun RecentItem(
    item: SearchItem,
    model: ForecastViewModel = koinViewModel(),
    onItemLongClick: (() -> Unit)? = null,
    onItemClick: () -> Unit,
) {
    // Reading .value here makes the row recompose on every drawerState emission. The result is
    // null when favesData has no entry for this slug, and then the trailing pictogram, temperature
    // and rain are not drawn.
    val fave = model.drawerState.collectAsState().value.favesData[item.slug]
    MeteoTheme {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(onClick = { onItemClick() },
                    onLongClick = { onItemLongClick?.invoke() }
                )
                .height(56.dp)
                .background(Color.Transparent)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = item.name,
                fontSize = 18.sp,
                color = MaterialTheme.colorScheme.onSurface
            )
            // The weighted spacer takes up all the free width, which pushes the favourite widgets
            // to the row's end after the name.
            Spacer(Modifier.weight(1f))
            fave?.let {
                val context = LocalContext.current
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(it.pictoUrl)
                        .decoderFactory { result, options, _ ->
                            SvgDecoder(
                                result.source,
                                options
                            )
                        }
                        .crossfade(true)
                        .build(),
                    contentDescription = "",
                    modifier = Modifier.size(40.dp),
                    contentScale = ContentScale.Fit,
                )
                // The favourite entry's temperature and rain values go to the shared weather
                // components, after the 40dp pictogram.
                Temperature(it.temp)
                Umbrella(it.rain)
            }
        }
    }
}

@Preview(backgroundColor = 0xFFFFFF, widthDp = 300, heightDp = 56)
@Composable
fun DrawerItemPreview() {
    // Previews the Home destination in its unselected, transparent state with a click handler that
    // does nothing.
    DrawerItem(NavDrawerItem.Home, false, {})
}
