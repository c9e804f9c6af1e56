/*
 * Lets the user pick a stored city for a home-screen widget. The activity reads the widget id,
 * sets a canceled result first, and then shows a list of cities that a coroutine keeps filled from
 * the preferences datastore. Tapping a city launches saveWidgetChoice. That function stores the
 * choice, replaces the result with OK and finishes the activity. The list lives in one state
 * holder: the collector writes it and the LazyColumn reads it.
 */
package com.ixsadex.villes

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.ixsadex.villes.data.jsonSerializer
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ConfigureWidgetActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras or a missing id both fall back to INVALID_APPWIDGET_ID, and the activity
        // still goes on with that value.
        val appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        Log.w("TAG-Widget", "appwidget $appWidgetId")
        
        val resultValue = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // The result is canceled until a city is chosen, so leaving by the back arrow or the
        // system back key tells the host not to add the widget.
        setResult(RESULT_CANCELED, resultValue)

        setContent {
            // Favourite cities, kept in sync with the datastore
            val faves = remember { mutableStateOf<List<SearchItem>>(emptyList()) }
            
            // The Unit key runs the effect once per entry into the composition. The launch goes to
            // lifecycleScope, so collection follows the activity's lifecycle rather than the
            // composition's.
            LaunchedEffect(Unit) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // With collectLatest, each datastore emission rebuilds the whole list. If the
                    // key is absent the list is empty, and it keeps the set's iteration order.
                    this@ConfigureWidgetActivity.dataStore.data.collectLatest { prefs ->
                        faves.value = (prefs[stringSetPreferencesKey("searched_city")] ?: emptySet()).map { json ->
                            jsonSerializer.decodeFromString<SearchItem>(json)
                        }
                    }
                }
            }

            // Simple Configuration UI
            CompositionLocalProvider(LocalGlobalState provides globalState) {
                Scaffold(topBar = { ConfigureWidgetTopBar(this@ConfigureWidgetActivity) }) { padding ->
                    LazyColumn(modifier = Modifier.padding(padding)) {
                        // Reading faves.value here makes the list recompose whenever the collector
                        // assigns a new list.
                        items(faves.value) { item ->
                            Text(
                                text = item.name,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // A coroutine is needed because saveWidgetChoice suspends
                                        // on the datastore edit before it sets the result and
                                        // finishes.
                                        lifecycleScope.launch {
                                            saveWidgetChoice(this@ConfigureWidgetActivity, appWidgetId, item)
                                        }
                                    }
                                    .padding(16.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}
