package com.ixsadex.villes.ui.screens.forecast

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferencesKeys

internal fun applyRefreshPurchases(
    mutablePreferences: MutablePreferences,
    model: ForecastViewModel
) {
    // Stored flag and model state are both set to true in the same step.
    mutablePreferences[PreferencesKeys.booleanKey("IS_SUB")] = true
    model.applyStateUpdate {
        it.copy(subscribed = true)
    }
}
