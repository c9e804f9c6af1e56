/*
 * Draws the settings screen as a scrolling column with a user section and an app section, and
 * wires each row to its action. The caller owns the mutable states and the coroutine scope, so
 * changes made here show up wherever those states are read. The two switches flip their state and
 * save it to the DataStore on that scope. The appearance row only opens a bottom sheet, which gets
 * the current theme.
 */
package com.ixsadex.villes.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Thermostat
import androidx.compose.material.icons.filled.Verified
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.ixsadex.villes.MainActivity
import com.ixsadex.villes.R
import com.ixsadex.villes.WeatherApplication
import com.ixsadex.villes.ui.components.joinBeta
import com.ixsadex.villes.ui.screens.forecast.dataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// used in com.ixsadex.villes.ui.screens.SettingsScreen
class SettingsContent(
    private val useTheme: MutableState<String>,
    private val useGap: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val useDetailedView: MutableState<Boolean>,
) {

    /**
     * Called like a function with the scaffold's inner padding. It reads the shared states during
     * composition, so a change to any of them recomposes the rows.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Held with remember, so whether the sheet is visible survives recomposition but resets
        // when this content leaves the composition.
        val showBottomSheet = remember { mutableStateOf(false) }

        if (showBottomSheet.value) {
            // The sheet is composed only while the flag is true, and its dismiss callback clears
            // the flag, which removes it on the next recomposition.
            BottomSheet(useTheme.value, { showBottomSheet.value = false })
        }

        // Padding comes before the scroll modifier, so the insets stay fixed around the scrolling
        // area instead of scrolling with the content.
        Column(
            modifier = Modifier
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            SettingSection(stringResource(R.string.settings_section_user)) {
                SettingItem(
                    title = stringResource(R.string.settings_appearance),
                    icon = Icons.Default.DarkMode,
                    onClick = { showBottomSheet.value = true },
                )
                CheckedSettingItem(
                    title = "Ecart saisonnier dans le tableau à 15j",
                    icon = Icons.Default.Thermostat,
                    isChecked = useGap.value,
                    enabled = true,
                    onClick = {
                        scope.launch {
                            // The flip happens inside the edit transform, so the on-screen value
                            // changes only when the DataStore runs this edit.
                            context.dataStore.edit { preferences ->
                                useGap.value = !useGap.value
                                // Written after the flip, so the stored key holds the new value: a
                                // switch showing false is stored as true.
                                preferences[booleanPreferencesKey("use_gap")] = useGap.value
                            }
                        }
                    },
                )
                CheckedSettingItem(
                    title = "Vue détaillée dans le tableau à 15j",
                    icon = Icons.Default.Thermostat,
                    isChecked = useDetailedView.value,
                    enabled = true,
                    onClick = {
                        scope.launch {
                            // Same pattern as the gap switch, under its own key. Swapping these
                            // two lines would store the old value instead.
                            context.dataStore.edit { preferences ->
                                useDetailedView.value = !useDetailedView.value
                                preferences[booleanPreferencesKey("use_detailed_view")] = useDetailedView.value
                            }
                        }
                    },
                )
            }
            SettingSection(stringResource(R.string.settings_section_app)) {
                // Needs the context to be a MainActivity, or the cast throws. If the application
                // has no consent manager, the click does nothing.
                SettingItem(
                    title = "Gérer mes consentements publicitaires",
                    icon = Icons.Default.Verified,
                    onClick = {
                        ((context as MainActivity).application as WeatherApplication).managedConsent?.editConsent(context)
                    },
                )
                SettingItem(
                    title = stringResource(R.string.settings_section_app_beta),
                    subtitle = stringResource(R.string.settings_section_app_beta_sub),
                    icon = Icons.Default.Build,
                    onClick = {
                        context.joinBeta()
                    },
                )
                // No click handler is passed, and the version text is a literal rather than read
                // from the package, so it must be edited by hand.
                SettingItem(
                    title = stringResource(R.string.settings_section_user_app_version),
                    subtitle = "4.0.1 (153904002)",
                    icon = Icons.Default.Info,
                )
            }
        }
    }
}
