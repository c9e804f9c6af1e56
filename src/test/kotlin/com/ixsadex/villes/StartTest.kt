/*
 * Checks the first screen after a launch. With a stored city, the app shows that city's forecast
 * with the lock notice drawn over it, and the test saves a bitmap of the window to
 * target/forecast-screen.png. With no stored city, the app picks a city itself instead of showing
 * the city picker. The native graphics mode lets view.draw produce real pixels for the PNG.
 */
package com.ixsadex.villes

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import java.io.File
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start: WeatherApplication + MainActivity against the forecast stand-in. Also the
 * README's start command (mvn -B test -Dtest=StartTest), which leaves target/forecast-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = endApp()

    @Test
    fun storedCityShowsItsForecastBehindTheLock() {
        val scenario = launchApp(BIARRITZ)
        // The test waits on the station temperature, which appears only once the forecast has
        // arrived from the local ForecastServer.
        compose.waitForText("14.0°C")
        compose.onNodeWithText("Météo - Biarritz").assertIsDisplayed()
        compose.onNodeWithText("Aujourd'hui").assertExists()
        // today's summary (gusts, seasonal gap, pollution), tomorrow, photos card and the two links
        listOf("Raf. 66", "+5°C", "1/6", "Demain", "Vos photos", "Temps réel", "Bulletin France").forEach {
            compose.onAllNodesWithText(it).onFirst().assertExists()
        }
        // APP_LOCKED: the notice is drawn over the screen
        compose.onNodeWithText("Télécharger Météo Villes").assertIsDisplayed()
        // The test drains the main thread, waits half a second, then drains it again, so work
        // posted late is drawn before the capture.
        compose.waitForIdle()
        Thread.sleep(500)
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap has the size of the decor view, so the whole window, lock notice
            // included, ends up in the PNG.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            File("target").mkdirs()
            // For PNG, the quality value 100 has no effect, since the format is lossless.
            File("target/forecast-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        // A non-empty file is the only check made on the capture.
        assertTrue(File("target/forecast-screen.png").length() > 0)
    }

    @Test
    fun withoutStoredCityTheFlavourCityIsChosen() {
        // launchApp clears the preferences and stores neither a selected city nor a recent one.
        launchApp(city = null)
        compose.waitForText("Météo - Biarritz")
        // The app opens on Biarritz without showing the city picker.
        assertTrue(compose.onAllNodesWithText("Choisir une ville").fetchSemanticsNodes().isEmpty())
    }
}
