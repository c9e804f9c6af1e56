/*
 * Sends a purchase to the API together with a token read from DataStore preferences.
 */
package com.ixsadex.villes.ui.screens.forecast

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey

import com.android.billingclient.api.Purchase
import com.ixsadex.villes.data.API

internal class PurchasePoster(
    private val purchase: Purchase?,
    private val apiDelegate: Lazy<API>,
) {
    suspend fun post(preferences: Preferences) {
        // Nothing is posted when the token is absent or purchase is null; the lazy API is only
        // resolved once both exist.
        preferences[stringPreferencesKey("ZEN_TOKEN")]?.let { token ->
            purchase?.let {
                val api = resolveApi(apiDelegate)
                api.postPurchase(token, it)
            }
        }
    }

    private fun resolveApi(lazy: Lazy<API>) = lazy.value
}
