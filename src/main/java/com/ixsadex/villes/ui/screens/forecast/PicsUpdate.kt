package com.ixsadex.villes.ui.screens.forecast

import com.ixsadex.villes.data.model.PhotosList

/**
 * Reducer replacing pics; it takes no null, so it never clears the photos.
 */
internal class PicsUpdate(private val data: PhotosList): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        return it.copy(pics = data)
    }
}
