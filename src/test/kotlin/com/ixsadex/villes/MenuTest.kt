/*
 * Opens the menu tab with the launch count at 2 and walks through its entries. The first test goes
 * from the photo list to a zoomed photo, then to the observations, and back each time with the
 * back dispatcher. It then opens each site page, checking the page title and the URL loaded in the
 * WebView. The second test sets two table toggles and the dark theme, then checks the stored
 * values and that a new consent dialog is shown.
 */
package com.ixsadex.villes

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.ixsadex.villes.ui.screens.forecast.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The menu tab: community pages, the site pages, settings. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MenuTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = endApp()

    /**
     * With the launch count at 2, AccountTest expects ads to stay off.
     */
    private fun openMenu() = compose.openMenu { it[intPreferencesKey("launch_count")] = 2 }

    /**
     * Only a node with both the label and a click action is tapped, so a page title with the same
     * text is not matched.
     */
    private fun entry(label: String) = compose.onNode(hasText(label) and hasClickAction()).tap()

    @Test
    fun photosObservationsAndSitePages() {
        val scenario = openMenu()
        entry("Vos photos")
        compose.waitUntil { compose.onAllNodes(imageCard).fetchSemanticsNodes().size >= 2 }
        compose.onAllNodes(imageCard)[0].tap()
        compose.waitUntil { compose.onAllNodesWithText("Vos photos").fetchSemanticsNodes().isEmpty() } // zoom screen
        // The first back press leaves the zoom screen, and the second returns to the menu.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Vos photos")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        entry("Vos observations")
        compose.waitForText("Biarritz (64)")
        compose.onNodeWithText("Ciel dégagé, mer agitée\nHoule 3 m").assertExists()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }

        val site = Forecast.server.siteUrl()
        // Each triple holds the menu label, the title the page shows and the path after the site
        // URL.
        listOf(
            Triple("Tendance saisonnière", "Tendance saisonnière", "/france/previsions-saisonnieres"),
            Triple("Almanach", "Almanach", "/almanach"), Triple("Actualités", "Actualités", "/actualites"),
            Triple("Chroniques", "Chroniques", "/chronique"), Triple("Mentions légales", "Mentions légales", "/mentions-legales"),
            Triple("Conditions", "Conditions d'utilisation", "/cgu"), Triple("Contact", "Contact", "/contact"),
            Triple("A propos", "A propos", "/auteur.html"),
        ).forEach { (label, title, path) ->
            compose.waitForText("Communauté")
            entry(label)
            compose.waitUntil { compose.onAllNodesWithContentDescription("back").fetchSemanticsNodes().isNotEmpty() }
            // The page title is the node with the title text that has no click action.
            compose.onNode(hasText(title) and !hasClickAction()).assertExists()
            assertEquals(site + path, shadowOf(scenario.webView()).lastLoadedUrl)
            compose.onNodeWithContentDescription("back").tap()
        }
    }

    @Test
    fun settingsStoreThemeAndTogglesAndOpenTheConsentForm() {
        openMenu()
        entry("Réglages")
        compose.waitForText("4.0.1 (153904002)")
        // Each tap switches its toggle on, as the stored values use_gap and use_detailed_view
        // confirm below.
        entry("Ecart saisonnier dans le tableau à 15j")
        entry("Vue détaillée dans le tableau à 15j")
        entry("Apparence")
        compose.waitForText("Sombre")
        compose.onNode(hasText("Sombre") and hasClickAction()).tap()
        compose.waitUntil { globalState.useDarkTheme }
        val prefs = runBlocking { context.dataStore.data.first() }
        assertEquals("dark", prefs[stringPreferencesKey("theme")])
        assertEquals(true, prefs[booleanPreferencesKey("use_gap")])
        assertEquals(true, prefs[booleanPreferencesKey("use_detailed_view")])

        // Counting the dialogs first makes the wait pass only on a dialog that this entry opens.
        val dialogs = ShadowDialog.getShownDialogs().size
        entry("Gérer mes consentements publicitaires")
        compose.waitUntil { ShadowDialog.getShownDialogs().size > dialogs }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }
}
