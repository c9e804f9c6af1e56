package com.ixsadex.villes

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ixsadex.villes.data.DataRepository
import com.ixsadex.villes.data.jsonSerializer
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.dataStore
import kotlinx.serialization.encodeToString
import org.koin.android.ext.android.get

suspend fun saveWidgetChoice(activity: ConfigureWidgetActivity, appWidgetId: Int, item: SearchItem) {
    activity.dataStore.edit {
        // One entry per widget id, so each widget keeps its own city.
        it[stringPreferencesKey("widget-$appWidgetId")] = jsonSerializer.encodeToString(item)
    }
    // Fetches the city's forecast, whose UPDATE_ACTION broadcast draws the widget with it.
    activity.get<DataRepository>().refreshForecast(item.slug)
    // OK replaces the canceled result, so the host keeps the widget. Finishing only after the edit
    // completes ensures the choice is stored before the activity closes.
    activity.setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId))
    activity.finish()
}
