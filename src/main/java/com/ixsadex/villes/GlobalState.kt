/*
 * Holds app-wide state: the selected city, its code and the dark-theme flag.
 */
package com.ixsadex.villes

import com.ixsadex.villes.data.model.City

data class GlobalState(
    val currentCity: City? = null,
    val currentCityCode: String? = null,
    val useDarkTheme: Boolean = false
)
