/*
 * Opens the detail map route, URL-encoding the station URL so its slashes stay inside one route
 * segment.
 */
package com.ixsadex.villes.ui.screens

import androidx.navigation.NavHostController
import java.net.URLEncoder

class StationDetailNavigation(private val navController: NavHostController,private val stationUrl:String):Function0<Unit> {
    override fun invoke() {
        navController.navigate("detailMap/${URLEncoder.encode(stationUrl)}")
    }
}
