/*
 * Packages the removal of one recent item as a no-argument function that calls removeRecent with
 * that item's slug.
 */
package com.ixsadex.villes.ui.components.navigation

import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

class RemoveRecentAction(
    private val model: ForecastViewModel,
    private val item: SearchItem,
) : () -> Unit {
    override fun invoke() {
        model.removeRecent(item.slug)
    }
}
