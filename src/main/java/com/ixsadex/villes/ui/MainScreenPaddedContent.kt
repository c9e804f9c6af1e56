/*
 * Builds the padded body of the main screen. It is a full-size box with a gradient background that
 * depends on the theme, and it shows either the main navigation or an empty screen, depending on
 * whether a current city code is set. When openInfoDialog is true, an alert is also drawn on top,
 * offering to replace the selected search item with its nearby expertized city. Both dialog
 * buttons close the dialog and hand a city to the view model's updateCurrentCity. The selection is
 * read through a shared Ref.ObjectRef, which the caller fills before raising the flag.
 */
package com.ixsadex.villes.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import com.ixsadex.villes.GlobalState
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.globalState
import com.ixsadex.villes.ui.screens.EmptyScreen
import com.ixsadex.villes.ui.screens.forecast.ForecastViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns a composable lambda instead of being composable itself, so the arguments are captured
 * once and the PaddingValues come from whoever invokes it. The background is set before padding,
 * so the gradient also covers the inset area.
 */
internal fun MainScreenPaddedContent(
    globalScope: GlobalState,
    navController: NavHostController,
    model: ForecastViewModel,
    subNavController: NavHostController,
    scope: CoroutineScope,
    scaffoldState: ScaffoldState,
    openInfoDialog: MutableState<Boolean>,
    searchItem: Ref.ObjectRef<SearchItem>,
): @Composable (PaddingValues) -> Unit = { padding: PaddingValues ->
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(if (globalState.useDarkTheme) Brush.verticalGradient(listOf(Color(0xFF051F3E).copy(.8f), MaterialTheme.colorScheme.primary.copy(alpha = .1f))) else Brush.verticalGradient(listOf(MaterialTheme.colorScheme.primary.copy(alpha = .02f), Color.White, Color(0xFFFFF3BD).copy(alpha = .8f))))
            .padding(padding)
    ) {
        // isNullOrBlank treats null, empty and whitespace-only codes alike, so any of them leads
        // to the empty screen.
        if (!globalScope.currentCityCode.isNullOrBlank()) {
            MainScreenNavigation(navController, subNavController, model)
        } else {
            // open() suspends, so it is launched in the caller's scope from this callback.
            EmptyScreen(navController, model, { scope.launch { scaffoldState.drawerState.open() } })
        }
        // Reading the MutableState value here makes this composable recompose when a callback sets
        // it to false, which removes the dialog.
        if (openInfoDialog.value) {
            AlertDialog(onDismissRequest = {
                // Dismiss the dialog when the user clicks outside the dialog or on the back
                // button.
                openInfoDialog.value = false
            }, confirmButton = {
                // Switch to the nearby expertized city
                TextButton(onClick = {
                    openInfoDialog.value = false
                    searchItem.element?.expertized?.let {
                        // If the search item or its expertized entry is null, no city is updated,
                        // but the dialog still closes.
                        model.updateCurrentCity(it.slug, it)
                    }
                }) {
                    // The name is read from the reference during composition.
                    Text("Utiliser (${searchItem.element?.expertized?.name})")
                }
            }, dismissButton = {
                // Keep the city that was originally selected
                TextButton(onClick = {
                    openInfoDialog.value = false
                    searchItem.element?.let {
                        // The originally selected item supplies its own slug and is passed along
                        // as the new current city.
                        model.updateCurrentCity(it.slug, it)
                    }
                }) {
                    Text("Passer manuellement")
                }
            }, title = { Text("Alerte") }, text = {
                Text(
                    "Une ville expertisée (${searchItem.element?.expertized?.name}) est disponible à proximité, souhaitez-vous utiliser ces prévisions plus fiables?"
                )
            })
        }
    }
}
