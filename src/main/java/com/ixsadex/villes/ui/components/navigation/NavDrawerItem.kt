/*
 * Defines the closed set of top-level destinations, each a singleton pairing a navigation route
 * with an icon resource and a display title.
 */
package com.ixsadex.villes.ui.components.navigation

import com.ixsadex.villes.R

// The Top Level Route Names
sealed class NavDrawerItem(var route: String, var icon: Int, var title: String) {
     /**
      * All items use the same launcher icon, and because the properties are var, changing one
      * changes it everywhere that object is used.
      */
     object Home : NavDrawerItem("map", R.drawable.ic_launcher_foreground, "Map")
     object Doiz : NavDrawerItem("city-doizieux-42740", R.drawable.ic_launcher_foreground, "Doizieux")
     object Paris : NavDrawerItem("city-paris", R.drawable.ic_launcher_foreground, "Paris")
     object Gets : NavDrawerItem("city-les-gets-74260", R.drawable.ic_launcher_foreground, "Les Gets")
     object Lyon : NavDrawerItem("city-lyon", R.drawable.ic_launcher_foreground, "Lyon")
}
