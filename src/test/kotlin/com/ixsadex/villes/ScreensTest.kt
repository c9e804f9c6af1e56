/*
 * Launches MainActivity for a stored city and checks what each tab and the top bar show, going by
 * the French text on screen. Each test starts the app through launchApp, which clears the
 * preferences first. tearDown stops Koin, so the next test's app starts with its own Koin graph.
 * Tabs are matched by text together with the Tab role, because labels such as "Temps réel" also
 * appear as links on today's screen.
 */
package com.ixsadex.villes

import android.content.Intent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.datastore.preferences.core.booleanPreferencesKey
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The tabs of the main screen and the top bar, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ScreensTest {
    /**
     * The rule sets no content of its own. launchApp starts the activity, and the rule only finds
     * and drives the nodes inside it.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = endApp()

    /**
     * Requiring Role.Tab picks the bottom-bar item and not a link with the same text. tap clicks
     * through the semantics action, so the lock notice drawn over the screen does not block it.
     */
    private fun tab(label: String) =
        compose.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).tap()

    @Test
    fun topBarSharesAndOpensTheDrawer_bottomBarReachesTheFiveTabs() {
        // The scenario is kept so the test can reach the activity and read which intent the share
        // button started.
        val scenario = launchApp(BIARRITZ)
        compose.waitForText("Météo - Biarritz")
        compose.onNodeWithContentDescription("share").tap()
        scenario.onActivity {
            // Robolectric does not show the chooser. It records the started intent, and
            // nextStartedActivity returns it.
            val chooser = shadowOf(it).nextStartedActivity
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The shared text is wrapped inside the chooser's EXTRA_INTENT and must contain the
            // app's package id.
            assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("com.ixsadex.android.biarritz"))
        }
        // The drawer is opened and checked through its recent-cities heading. The same control
        // then closes it before the tabs are visited.
        compose.onNodeWithContentDescription("drawer").tap()
        compose.waitForText("Mes dernières villes")
        compose.onNodeWithContentDescription("drawer").tap()

        // The match uses a substring because this day's summary goes on after "Temps ensoleillé"
        // (the next test waits for the full sentence).
        tab("15 jours"); compose.waitForText("Temps ensoleillé", substring = true)
        tab("Temps réel"); compose.waitForText("Station de Biarritz")
        tab("France"); compose.waitForText("Demain")
        tab("Menu"); compose.waitForText("Communauté")
        tab("Auj."); compose.waitForText("Vos photos")
        // After visiting all five tabs, returning to "Auj." leaves that tab selected.
        compose.onNodeWithText("Auj.").assertIsSelected()
    }

    @Test
    fun tableSelectsADayAndFollowsTheSettings() {
        // These preferences are written inside launchApp's edit, after it.clear(), so they survive
        // the reset and are in place before the activity starts.
        launchApp(BIARRITZ) {
            it[booleanPreferencesKey("use_gap")] = true
            it[booleanPreferencesKey("use_detailed_view")] = true
        }
        compose.waitForText("Auj.")
        tab("15 jours")
        // today is selected first; its detail shows the entries (detailed view) and each row its gap
        compose.waitForText("Temps ensoleillé, quelques nuages l'après-midi.")
        compose.onAllNodesWithText("Matin").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        compose.onAllNodesWithText("+5°C").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        compose.onAllNodesWithText("-2°C").fetchSemanticsNodes().isNotEmpty().let(::assertTrue)
        // Before any row is tapped, the other day's summary is absent, which shows that only
        // today's detail is open.
        assertTrue(compose.onAllNodesWithText("Beau temps sec et doux.").fetchSemanticsNodes().isEmpty())
        // Tapping the first node that shows a -2°C gap selects that row's day, and its summary
        // replaces today's.
        compose.onAllNodesWithText("-2°C")[0].tap()
        compose.waitForText("Beau temps sec et doux.")
    }

    @Test
    fun realtimeShowsStationAndObservationPagesAndOpensDetails() {
        launchApp(BIARRITZ)
        compose.waitForText("Auj.")
        tab("Temps réel")
        compose.waitForText("Station de Biarritz")
        compose.onNodeWithText("Températures").assertExists()
        // imageCard matches clickable nodes with neither text nor description. The first one opens
        // a detail screen, which the test recognises by its back control.
        compose.onAllNodes(imageCard)[0].tap()
        compose.waitUntil { compose.onAllNodesWithContentDescription("back").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("back").tap()
        compose.waitForText("Station de Biarritz")
        // The second page of the real-time tab holds the cloud and rain observation cards.
        compose.onNodeWithText("Observations").tap()
        compose.waitForText("Suivi des pluies (zoomable)")
        compose.onNodeWithText("Suivi des nuages").assertExists()
    }

    @Test
    fun realtimeOfAnAutomaticCityListsObservations_bulletinShowsDaysAndMaps() {
        launchApp(PAU)
        compose.waitForText("Météo - Pau")
        tab("Temps réel")
        compose.waitForText("Suivi des nuages")
        // For Pau the real-time tab starts directly on the observations: no node reads "Station".
        assertTrue(compose.onAllNodesWithText("Station").fetchSemanticsNodes().isEmpty())
        tab("France")
        compose.waitForText("Demain")
        // The bulletin opens on today. Tapping "Demain" moves the selection to tomorrow.
        compose.onNodeWithText("Aujourd'hui").assertIsSelected()
        compose.onNodeWithText("Demain").tap()
        compose.onNodeWithText("Demain").assertIsSelected()
        compose.onAllNodes(imageCard)[0].tap()
        compose.waitUntil { compose.onAllNodesWithContentDescription("back").fetchSemanticsNodes().isNotEmpty() }
    }
}
