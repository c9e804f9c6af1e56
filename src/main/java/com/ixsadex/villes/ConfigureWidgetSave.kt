package com.ixsadex.villes

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ixsadex.villes.data.jsonSerializer
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.dataStore
import kotlinx.serialization.encodeToString

suspend fun saveWidgetChoice(activity: ConfigureWidgetActivity, appWidgetId: Int, item: SearchItem) {
    activity.dataStore.edit {
        // One entry per widget id, so each widget keeps its own city.
        it[stringPreferencesKey("widget-$appWidgetId")] = jsonSerializer.encodeToString(item)
    }
    // Finishing only after the edit completes ensures the choice is stored before the activity
    // closes.
    activity.finish()
}
