package com.ixsadex.villes.ui.screens

import androidx.navigation.NavHostController

/**
 * Opens an observation map or graph: web pages in detailMapWeb, images in detailMap.
 */
internal fun onClick(navController: NavHostController, url: String, web: Boolean = false) =
    observationsViewOnClick(navController, url, web)

internal fun NavHostController.observationsViewOnClick(to: String, web: Boolean = false) =
    onClick(this, to, web)

class ObservationsCloudsClick(val navController: NavHostController) : Function1<Any, Unit> {
    override fun invoke(it: Any) { onClick(navController, it.toString()) }
}
