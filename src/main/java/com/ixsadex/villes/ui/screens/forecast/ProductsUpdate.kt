/*
 * State reducer storing billing product details in the view state.
 */
package com.ixsadex.villes.ui.screens.forecast

import com.android.billingclient.api.ProductDetails

internal class ProductsUpdate(private val productDetailsList: List<ProductDetails>?): (ForecastViewModel.ViewState) -> ForecastViewModel.ViewState {
    override fun invoke(it: ForecastViewModel.ViewState): ForecastViewModel.ViewState {
        // A null list is stored as empty, so the state never holds null here.
        return it.copy(productDetailsList = productDetailsList ?: emptyList())
    }
}
