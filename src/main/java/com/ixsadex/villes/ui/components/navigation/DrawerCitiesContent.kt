/*
 * Renders a heading and a wrapping row of chips, one per entry in cities, inside the drawer's
 * column. Tapping a chip asks the view model to switch to that entry's slug, passing a SearchItem
 * built only from the entry's label and slug, then closes the drawer.
 */
package com.ixsadex.villes.ui.components.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Chip
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.google.accompanist.flowlayout.FlowRow
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ColumnScope.DrawerCitiesContent(
    model: ForecastViewModel,
    scope: CoroutineScope,
    scaffoldState: ScaffoldState
) {
    Text(
        "Villes expertisées",
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        color = MaterialTheme.colorScheme.onBackground,
        fontWeight = FontWeight.SemiBold
    )
    // Chips wrap onto new lines when a line fills, with 8dp between chips and no gap between
    // lines.
    FlowRow(
        Modifier.padding(horizontal = 8.dp),
        mainAxisSpacing = 8.dp,
        crossAxisSpacing = 0.dp
    ) {
        cities.forEach {
            // The city update is requested first; closing the drawer suspends, so it is launched
            // in the caller's scope rather than run inside the click handler.
            Chip(
                onClick = {
                    model.updateCurrentCity(
                        it.slug,
                        SearchItem(null, "", 0.0, 0.0, it.label, it.slug, "")
                    )
                    scope.launch { scaffoldState.drawerState.close() }
                },
                content = { Text(it.label) }
            )
        }
    }
}
