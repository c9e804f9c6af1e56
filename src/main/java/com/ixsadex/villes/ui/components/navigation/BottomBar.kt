/*
 * Draws the app's bottom navigation bar inside MeteoTheme, with one NavigationBarItem for each
 * BottomNavItem in the list below. The route of the current back stack entry is observed as
 * Compose state and decides which item is highlighted, so the bar recomposes after every
 * navigation. A tap first calls the application's showInterstitial and only then passes the item's
 * route to navToRouteWithOptions.
 */
package com.ixsadex.villes.ui.components.navigation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController

import com.ixsadex.villes.WeatherApplication
import com.ixsadex.villes.ui.navToRouteWithOptions
import com.ixsadex.villes.ui.theme.MeteoTheme

@Composable
fun BottomNav(navController: NavController) {
    val context = LocalContext.current
    // The cast assumes the app's Application class is WeatherApplication; under any other
    // Application, including some preview or test hosts, it throws ClassCastException. A tab tap
    // shows its interstitial.
    val application = context.applicationContext as WeatherApplication

    // List order sets the left-to-right tab order; Menu comes last and has no drawable, so it
    // takes the vector fallback in the icon slot.
    val items = listOf(BottomNavItem.Forecast , BottomNavItem.ForecastTab , BottomNavItem.RealTime , BottomNavItem.National , BottomNavItem.Menu)

    MeteoTheme {
        // Only the two top corners are rounded (24dp), and a tonal elevation of 0 keeps Material 3
        // from tinting the bar by elevation.
        NavigationBar(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomEnd = 0.dp, bottomStart = 0.dp)),
            tonalElevation = 0.dp
        ) {
            // Reading this delegated state subscribes the bar to back stack changes, so the
            // selected item updates after each navigation.
            val navBackStackEntry by navController.currentBackStackEntryAsState()
            // This is null before any destination is on the stack, and then no item is selected;
            // otherwise the string must equal a BottomNavItem route exactly, e.g. "table"
            // highlights ForecastTab.
            val currentRoute = navBackStackEntry?.destination?.route
            items.forEach { item ->
                val coloricon = NavigationBarItemDefaults.colors(
                    selectedIconColor = Color.White,
                    selectedTextColor = MaterialTheme.colorScheme.primary
                )
                NavigationBarItem(
                    icon = {
                        val painter = item.icon?.let {
                            // Loads the item's drawable id; for a null icon, which among the
                            // listed items is only Menu, the Elvis operator falls back to
                            // Icons.Filled.Menu.
                            painterResource(id = it)
                        } ?: rememberVectorPainter(image = Icons.Filled.Menu)
                        Icon(
                            painter = painter,
                            contentDescription = "item",
                            modifier = Modifier
                                .size(22.dp)
                        )
                    },
                    label = { Text(text = item.title,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    ) },
                    selected = currentRoute == item.route,
                    onClick = {
                        application.showInterstitial()
                        navToRouteWithOptions(navController, item.route)
                    },
                    colors = coloricon
                )
            }

        }
    }
}

@Preview
@Composable
fun BottomNavPreview() {
    // A fresh NavController with no graph leaves currentRoute null, so no tab is shown selected.
    BottomNav(navController = rememberNavController())
}
