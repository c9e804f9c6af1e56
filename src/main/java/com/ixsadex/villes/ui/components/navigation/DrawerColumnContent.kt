/*
 * Renders the search section of a navigation drawer: a query field bound to the forecast view
 * model, a location button, a thin progress bar while searching, and one row per result. The class
 * takes the model, observed states, context, coroutine scope and scaffold state in its constructor
 * and exposes a composable invoke. Tapping a result routes it, closes the drawer and resets the
 * query.
 */
package com.ixsadex.villes.ui.components.navigation

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.ixsadex.villes.MainActivity
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Invoked with the ColumnScope of its card, like a drawer body content lambda; state
 * values are read at composition, so changes recompose the list.
 */
class DrawerColumnContent(
    private val model: ForecastViewModel,
    private val searchLocationItems: State<List<SearchItem>>,
    private val context: Context,
    private val searchLoading: State<Boolean>,
    private val searchItems: State<List<SearchItem>>,
    private val onExpertizedAvailable: ((SearchItem) -> Unit)?,
    private val scope: CoroutineScope,
    private val scaffoldState: ScaffoldState,
) {
    /**
     * Reads searchText and the three State values during composition, so a change to any of them
     * recomposes this body.
     */
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f)),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f makes the field take all the row width left over by the location button.
            TextField(
                modifier = Modifier
                    .weight(1f)
                    .height(52.dp)
                    .padding(horizontal = 0.dp, vertical = 0.dp),

                value = model.searchText,
                onValueChange = { model.search(it) },
                placeholder = { Text("Rechercher une ville") },
                leadingIcon = {
                    Icon(Icons.Default.Search, contentDescription = "Search")
                },
                colors = TextFieldDefaults.textFieldColors(
                    textColor = MaterialTheme.colorScheme.onBackground,
                    backgroundColor = Color.Transparent,
                    placeholderColor = MaterialTheme.colorScheme.onBackground
                ),
                trailingIcon = {
                    if (model.searchText.isNotEmpty()) {
                        // Appears only for a non-empty query; tapping it calls search with an
                        // empty string, the same reset used after a result is picked.
                        Icon(
                            Icons.Default.Clear,
                            contentDescription = "clear text",
                            modifier = Modifier.clickable { model.search("") },
                            tint = Color.DarkGray
                        )
                    }
                }
            )
            // With no location results the button starts a location lookup; once there are some,
            // it clears them instead.
            if (searchLocationItems.value.isEmpty()) {
                // Requires the context to be a MainActivity, or the cast throws; the value handed
                // back is passed straight to search, so it becomes the query text.
                IconButton(onClick = { (context as MainActivity).requestLocation { model.search(it) } }) {
                    Icon(Icons.Default.LocationOn, contentDescription = "location")
                }
            } else {
                IconButton(onClick = { model.clearSearchLocation() }) {
                    Icon(Icons.Default.Clear, contentDescription = "location")
                }
            }
        }
        // A 2 dp bar is shown under the row only while searchLoading is true.
        if (searchLoading.value) {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp),
            )
        }
        // A new list is built on each composition with text results first, then location results;
        // for example, two and one items give three rows in that order, with no duplicates
        // removed.
        val searchSubList = mutableListOf<SearchItem>()
        searchSubList.addAll(searchItems.value)
        searchSubList.addAll(searchLocationItems.value)
        searchSubList.forEach { item ->
            SearchItem(
                item = item,
                onItemClick = {
                    // Expertized cities are handed to the caller, others become the current city
                    if (item.expertized != null) {
                        // With a null callback, tapping an expertized item changes nothing here,
                        // though the drawer still closes and the query still resets.
                        onExpertizedAvailable?.invoke(item)
                    } else {
                        model.updateCurrentCity(item.slug, item)
                    }

                    scope.launch {
                        // close suspends while the drawer animates, hence the launch; search("")
                        // runs at once rather than after the drawer finishes closing.
                        scaffoldState.drawerState.close()
                    }
                    model.search("")

                }
            )
        }
    }
}
