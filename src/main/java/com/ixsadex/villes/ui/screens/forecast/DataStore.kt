package com.ixsadex.villes.ui.screens.forecast

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The app's single preferences store (cities, subscription flags, settings, widgets).
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
