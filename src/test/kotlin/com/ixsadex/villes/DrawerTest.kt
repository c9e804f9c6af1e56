/*
 * Drives the drawer in the running app from a launch on PAU. The first test searches by typed
 * name, waiting past the search delay, and then by the device's last known GPS location. Each
 * found city leads to a choice between an expertized city and the city itself, and the chosen
 * city's page title is checked. The second test checks the recent-city list against the stored set
 * searched_city, then picks a city from a chip.
 */
package com.ixsadex.villes

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.datastore.preferences.core.stringSetPreferencesKey
import com.ixsadex.villes.data.jsonSerializer
import com.ixsadex.villes.data.model.SearchItem
import com.ixsadex.villes.ui.screens.forecast.dataStore
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The drawer: search by name and around the device, the expertized-city choice, chips, recent cities. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class DrawerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = endApp()

    /**
     * Recent-city entries are the nodes with a long-click action. Chips and results lack one, so
     * !recent selects them.
     */
    private val recent = SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick)

    /**
     * Reads the searched_city string set, decodes each element as a SearchItem JSON text and keeps
     * its slug. A missing set gives an empty list.
     */
    private fun storedSlugs() = runBlocking { context.dataStore.data.first()[stringSetPreferencesKey("searched_city")].orEmpty() }
        .map { jsonSerializer.decodeFromString(SearchItem.serializer(), it).slug }

    @Test
    fun searchByNameAndAroundTheDevice_nearExpertizedCityIsOffered() {
        launchApp(PAU)
        compose.waitForText("Météo - Pau")
        compose.onNode(hasSetTextAction()).performTextInput("Henda")
        // Advancing the main looper 1.1 s lets the delayed search run without a real wait.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS) // the search waits 1 s for typing to stop
        compose.waitForText("Hendaye*")
        compose.onNodeWithText("Hendaye*").tap()
        // Tapping this result offers the expertized city Biarritz, and accepting it opens that
        // city's forecast.
        compose.waitForText("Utiliser (Biarritz)")
        compose.onNodeWithText("Utiliser (Biarritz)").tap()
        compose.waitForText("Météo - Biarritz")

        // The search around the device needs both the granted fine-location permission and a last
        // known GPS location at latitude 43.39, longitude -1.66.
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(context.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.39; longitude = -1.66 })
        compose.onNodeWithContentDescription("location").tap()
        compose.waitForText("Saint-Jean-de-Luz*")
        compose.onNodeWithText("Saint-Jean-de-Luz*").tap()
        compose.waitForText("Passer manuellement")
        // Skipping the offer opens the found city itself, and its slug is then stored.
        compose.onNodeWithText("Passer manuellement").tap()
        compose.waitForText("Météo - Saint-Jean-de-Luz")
        assertTrue("saint-jean-de-luz-64500" in storedSlugs())
    }

    @Test
    fun recentCitiesWithTheFlavourCity_pickedAndRemoved_chipsPickExpertizedCities() {
        launchApp(PAU)
        compose.waitForText("Météo - Pau")
        // the flavour's own city is added to the recents, with its mini forecast, and stored
        compose.waitUntil(10_000) {
            compose.onAllNodes(recent and hasText("Biarritz") and hasText("°C", substring = true)).fetchSemanticsNodes().isNotEmpty()
        }
        assertTrue("biarritz" in storedSlugs())
        compose.onNode(recent and hasText("Biarritz")).tap()
        compose.waitForText("Météo - Biarritz")
        // A long click removes Pau from the list and from the stored set.
        compose.onNode(recent and hasText("Pau")).performSemanticsAction(SemanticsActions.OnLongClick)
        compose.waitUntil { compose.onAllNodes(recent and hasText("Pau")).fetchSemanticsNodes().isEmpty() }
        assertFalse("pau-64000" in storedSlugs())

        // The Bordeaux node that is not a recent entry is the chip. Picking it must leave no
        // "Choisir une ville" prompt on screen.
        compose.onNode(hasText("Bordeaux") and !recent).tap()
        compose.waitForText("Météo - Bordeaux")
        assertTrue(compose.onAllNodesWithText("Choisir une ville").fetchSemanticsNodes().isEmpty())
    }
}
