/*
 * Posts the saved token to the API and, when the reply carries data, stores its isSub as
 * IS_SUB_API and raises hasSub in the view model.
 */
package com.ixsadex.villes.ui.screens.forecast

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.edit
import com.ixsadex.villes.data.API

internal suspend fun syncSubscription(
    prefs: Preferences,
    apiDelegate: Lazy<API>,
    context: Context,
    model: ForecastViewModel
) {
    // With no token, nothing is called and the state is left as it is.
    val token = prefs[stringPreferencesKey("ZEN_TOKEN")] ?: return
    val result = apiDelegate.value.postMe(token)
    result.data?.let { data ->
        context.dataStore.edit { store ->
            store[booleanPreferencesKey("IS_SUB_API")] = data.isSub
            applySubscriptionUpdate(subscribed = data.isSub, model = model)
        }
    }
}

/**
 * Only a true result changes state. A false one leaves hasSub as it was, so this never clears a
 * subscription.
 */
private fun applySubscriptionUpdate(subscribed: Boolean, model: ForecastViewModel) {
    if (subscribed) {
        model.applyStateUpdate {
            copy(hasSub = true)
        }
    }
}
