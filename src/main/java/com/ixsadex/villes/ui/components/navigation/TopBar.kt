/*
 * Draws the app's top bar. The title shows the city from the forecast view model, falling back to
 * the city code held in shared global state. The actions share the app or run the drawer callback
 * passed in by the caller, and the bar's colour follows the global dark-theme flag.
 */
package com.ixsadex.villes.ui.components.navigation

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import com.ixsadex.villes.LocalGlobalState
import com.ixsadex.villes.ui.components.shareApp
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    navController: NavController? = null,
    model: ForecastViewModel = koinViewModel(),
    toggleDrawer: () -> Unit
) {
    val context = LocalContext.current
    val state = LocalGlobalState.current
    // collectAsState subscribes to the view-state flow, so the title recomposes whenever the
    // forecast changes.
    val forecastViewState by model.viewState.collectAsState()
    // Uses the forecast city name first, then currentCityCode; if both are null, the title reads
    // "Météo - " with nothing after it.
    val cityName = forecastViewState.forecastExpert?.city?.name ?: (state.currentCityCode ?: "")

    // Only an explicit true picks the translucent dark colour; false or null gives the nearly
    // transparent primary colour.
    val containerColor = if(state.useDarkTheme == true){
        Color(0xFF051F3E).copy(alpha = 0.8f)
    }else{
        MaterialTheme.colorScheme.primary.copy(alpha = 0.02f)
    }

    // Top app bar with share and drawer-toggle actions
    TopAppBar(
        title = { Text("Météo - $cityName") },
        actions = {
            IconButton(onClick = { context.shareApp() }) {
                Icon(Icons.Default.Share, contentDescription = "share")
            }
            IconButton(onClick = { toggleDrawer() }) {
                Icon(Icons.Default.Menu, contentDescription = "drawer")
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = containerColor
        )
    )
}
