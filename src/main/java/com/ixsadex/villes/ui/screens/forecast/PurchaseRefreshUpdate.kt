/*
 * Sets the IS_SUB flag to true in the preferences being edited and sets hasSub to true in the view
 * model state, the counterpart of the no-purchase update.
 */
package com.ixsadex.villes.ui.screens.forecast

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal fun applyRefreshPurchases(
    mutablePreferences: MutablePreferences,
    model: ForecastViewModel
) {
    mutablePreferences[booleanPreferencesKey("IS_SUB")] = true
    model.applyStateUpdate {
        copy(hasSub = true)
    }
}
