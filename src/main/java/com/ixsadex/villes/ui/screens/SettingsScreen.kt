package com.ixsadex.villes.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.navigation.NavHostController
import com.ixsadex.villes.globalState
import com.ixsadex.villes.ui.screens.forecast.dataStore
import kotlinx.coroutines.launch

/** The chosen theme, "light" or "dark". */
internal val THEME_KEY = stringPreferencesKey("theme")

@Composable
fun SettingsScreen(navController: NavHostController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val useTheme = remember { mutableStateOf("light") }
    val useGap = remember { mutableStateOf(false) }
    val useDetailedView = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        context.dataStore.data.collect { prefs ->
            useTheme.value = prefs[THEME_KEY] ?: "light"
            useGap.value = prefs[booleanPreferencesKey("use_gap")] ?: false
            useDetailedView.value = prefs[booleanPreferencesKey("use_detailed_view")] ?: false
        }
    }
    Scaffold(topBar = {
        TopAppBar(title = { Text("Réglages") }, navigationIcon = {
            IconButton(onClick = { navController.popBackStack() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "back")
            }
        })
    }) { padding ->
        SettingsContent(useTheme, useGap, scope, context, useDetailedView)(padding)
    }
}

/**
 * Theme chooser (a dialog sheet): the choice is stored and applied app-wide at once.
 */
@Composable
fun BottomSheet(theme: String, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    Dialog(onDismissRequest = onDismiss) { Card {
        listOf("light" to "Clair", "dark" to "Sombre").forEach { (value, label) ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable {
                        scope.launch {
                            context.dataStore.edit { it[THEME_KEY] = value }
                            globalState = globalState.copy(useDarkTheme = value == "dark")
                            onDismiss()
                        }
                    }
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = theme == value, onClick = null)
                Text(label, Modifier.padding(start = 16.dp))
            }
        }
    } }
}

@Composable
fun SettingSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, fontWeight = FontWeight.SemiBold)
        Card(Modifier.fillMaxWidth()) { content() }
    }
}

@Composable
fun SettingItem(title: String, subtitle: String? = null, icon: ImageVector, onClick: (() -> Unit)? = null) {
    Row(
        Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null)
        Column(Modifier.padding(start = 16.dp)) {
            Text(title)
            subtitle?.let { Text(it) }
        }
    }
}

@Composable
fun CheckedSettingItem(title: String, icon: ImageVector, isChecked: Boolean, enabled: Boolean, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled) { onClick() }
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(icon, contentDescription = null)
        Text(title, Modifier.padding(horizontal = 16.dp).weight(1f))
        Switch(checked = isChecked, onCheckedChange = null, enabled = enabled)
    }
}
