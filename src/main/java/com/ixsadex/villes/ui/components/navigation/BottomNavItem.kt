/*
 * Defines the five bottom tabs as singleton objects, each carrying a route string matched against
 * the current destination, a short French label and an optional drawable id.
 */
package com.ixsadex.villes.ui.components.navigation

import com.ixsadex.villes.R

sealed class BottomNavItem ( var route: String, var title: String, var icon: Int? = null ) {
    object Forecast: BottomNavItem("forecast", "Auj." , R.drawable.ic_menu_home)
    object ForecastTab: BottomNavItem("table", "15 jours" , R.drawable.ic_menu_previsions)
    object RealTime: BottomNavItem("realtime", "Temps réel" , R.drawable.ic_menu_station)
    object National: BottomNavItem("bulletin", "France" , R.drawable.ic_menu_bulletin)
    object Menu: BottomNavItem("menu", "Menu")
}
