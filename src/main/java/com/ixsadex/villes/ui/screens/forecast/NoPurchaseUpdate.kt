/*
 * Removes the IS_SUB flag from the preferences being edited and sets hasSub to false in the view
 * model state, keeping both in step.
 */
package com.ixsadex.villes.ui.screens.forecast

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.booleanPreferencesKey

internal fun applyNoPurchase(
    mutablePreferences: MutablePreferences,
    model: ForecastViewModel
) {
    mutablePreferences.remove(booleanPreferencesKey("IS_SUB"))
    model.applyStateUpdate { copy(hasSub = false) }
}
