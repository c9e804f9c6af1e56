package com.ixsadex.villes.ui.components.navigation

import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel

/**
 * A long press on a recent city removes it from the recent list.
 */
fun ForecastViewModel.recentItemLongClick(item: SearchItem) = RemoveRecentAction(this, item)()
