/*
 * Lists the recently searched cities from the drawer view state under a heading, one RecentItem
 * per entry. A tap switches the view model to that item's slug and then launches the drawer close;
 * a long press hands the item to recentItemLongClick.
 */
package com.ixsadex.villes.ui.components.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ColumnScope.DrawerSearchedContent(
    searchedItems: State<ForecastViewModel.DrawerViewState>,
    model: ForecastViewModel,
    scope: CoroutineScope,
    scaffoldState: ScaffoldState
) {
    Text(
        "Mes dernières villes",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.SemiBold
    )
    // Reading State.value here subscribes this composable, so it recomposes whenever the searched
    // city list changes.
    val cities = searchedItems.value.searchedCity
    cities.forEach { item ->
        RecentItem(
            item = item,
            model = model,
            onItemLongClick = { model.recentItemLongClick(item) },
            onItemClick = {
                model.updateCurrentCity(item.slug)
                scope.launch { scaffoldState.drawerState.close() }
            }
        )
    }
}
