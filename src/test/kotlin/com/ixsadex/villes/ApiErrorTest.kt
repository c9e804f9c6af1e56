/*
 * Checks how API reports failures and how the forecast screen reacts to one. Calls go directly to
 * the shared Forecast test server, whose answers are set per path with setFault. The last test
 * launches the app on biarritz while that forecast path answers 500.
 */
package com.ixsadex.villes

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.ixsadex.villes.data.API
import com.ixsadex.villes.data.APIResult
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** API failures: each ends in the APIResult branch API.kt names, and the screen shows its empty state. */
@RunWith(RobolectricTestRunner::class)
class ApiErrorTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = endApp()

    @Test
    fun unauthorizedOtherStatusAndUnreadableBody() = runBlocking {
        val server = Forecast.server
        val api = API()
        // The finally block clears the faults even when an assertion fails, so later tests get the
        // server's normal answers.
        try {
            assertTrue(api.postMe("not-a-token") is APIResult.Unauthorized)
            server.setFault("expertized/biarritz", 500, "{}")
            val error = api.getForecastExpert("biarritz")
            // A 500 response must be a plain Error, none of its Deserialized or Unauthorized
            // subtypes.
            assertTrue(error is APIResult.Error && error !is APIResult.Deserialized && error !is APIResult.Unauthorized)
            assertEquals(HttpStatusCode.InternalServerError, error.responseCode)
            // A 200 response with cut-off JSON must come back as Deserialized with null data.
            server.setFault("expertized/biarritz", 200, "{\"city\": 3")
            val unreadable = api.getForecastExpert("biarritz")
            assertTrue(unreadable.toString(), unreadable is APIResult.Deserialized)
            assertEquals(null, unreadable.data)
        } finally {
            server.clearFaults()
        }
    }

    @Test
    fun forecastScreenShowsItsEmptyStateWhenTheServerFails() {
        // The fault is set through launchApp's block, so the screen's forecast request meets the
        // 500.
        launchApp(BIARRITZ) { Forecast.server.setFault("expertized/biarritz", 500, "{}") }
        compose.waitForText("Prévisions indisponibles")
        compose.waitForText("Météo - biarritz")
    }
}
