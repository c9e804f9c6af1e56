/*
 * Pairs a display label with a slug that defaults to the lowercased label.
 */
package com.ixsadex.villes.ui.components.navigation

data class City(val label: String, val slug: String = label.lowercase())
