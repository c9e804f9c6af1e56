/*
 * Wraps the forecast service's HTTP routes for city search, forecasts, photos, observations and
 * account calls, returning each outcome as an APIResult. Each public method builds a route
 * relative to the base URL fixed in the companion object and passes it to makeGetCall or
 * makePostCall. Those send the request and hand the response to validateOrThrow, which turns the
 * status and decoded body into Success, Unauthorized, Error or Deserialized. Exceptions caught
 * there are logged and recorded with Crashlytics. POST calls add a bearer token, while GET calls
 * set none themselves.
 */
package com.ixsadex.villes.data

import android.util.Log
import com.android.billingclient.api.Purchase
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import com.ixsadex.villes.data.model.ForecastAutomatic
import com.ixsadex.villes.data.model.ForecastExpert
import com.ixsadex.villes.data.model.ObservationsList
import com.ixsadex.villes.data.model.PhotosList
import com.ixsadex.villes.data.model.SearchItem
import io.ktor.client.call.body
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.request
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.serialization.ContentConvertException
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

class API {
    companion object {
        /**
         * Read only while the companion object initializes, to choose between the staging and
         * production URLs.
         */
        var isDebug = false
        private const val API_BASE_URL_STAG = "https://staging.forecast-service.example/api/m/"
        private const val API_BASE_URL_PROD = "https://www.forecast-service.example/api/m/"
        /**
         * Fixed once, when the companion object is first initialized, so setting isDebug after
         * that does not change the base URL in use. The system property villes.api.url replaces it.
         */
        private val API_BASE_URL = System.getProperty("villes.api.url", if (isDebug) API_BASE_URL_STAG else API_BASE_URL_PROD)
    }

    /**
     * JSON body for the purchase-link route: a fixed bundle id paired with a Play Billing purchase
     * token.
     */
    @Serializable
    data class AppToken (val bundleId: String, val purchaseToken: String)

    /**
     * Sends coordinates as-is in the query, for example lat=48.85 and lon=2.35.
     */
    suspend fun getSearch(lat: Double, lng: Double): APIResult<List<SearchItem>> {
        return this.makeGetCall("city/search?lat=$lat&lon=$lng")
    }

    /**
     * The city name is percent-encoded, so spaces or accents in it do not break the query string.
     */
    suspend fun getSearch(city: String): APIResult<List<SearchItem>> {
        return this.makeGetCall("city/search?q=${city.encodeURLParameter()}")
    }

    /**
     * The city value goes straight into the path, and the flags ask for yesterday, rain, graphs
     * and observations in one response.
     */
    suspend fun getForecastAuto(city: String): APIResult<ForecastAutomatic> {
        return this.makeGetCall("automatic-24/$city" +
                "?includeYesterday=true&includeRainForecast=true&includeGraphs=true&includeObservations=true")
    }

    suspend fun getForecastExpert(city: String): APIResult<ForecastExpert> {
        return this.makeGetCall("expertized/$city" +
                "?includeYesterday=true&includeRainForecast=true&includeGraphs=true&includeObservations=true")
    }

    suspend fun getPhotos(city: String): APIResult<PhotosList> {
        return this.makeGetCall("l-photos?ville=$city")
    }

    suspend fun getObservations(city: String): APIResult<ObservationsList> {
        return this.makeGetCall("l-observations?ville=$city")
    }

    /**
     * Account state decoded from the me route.
     */
    @Serializable
    data class ResultMe(val username: String, val isSub: Boolean, val endsAt: Long)

    /**
     * Needs a token from the account session plus the Purchase from Play Billing.
     */
    suspend fun postPurchase(token: String, purchase: Purchase): APIResult<JsonElement> {
        return this.makePostCall("googleplay-link", token, AppToken("com.ixsadex.villes", purchase.purchaseToken))
    }

    suspend fun postMe(token: String): APIResult<ResultMe> {
        return this.makePostCall("me", token)
    }

    /**
     * Adds bearer auth to every POST.
     */
    private suspend inline fun <reified T> makePostCall(route: String, token: String, params: Any? = null): APIResult<T> {
        val response = httpClient.post {
            this.bearerAuth(token)
            this.url(API_BASE_URL + route)
            // Sets a JSON content type and body only when params are given, so postMe sends an
            // empty body.
            if (params != null) {
                contentType(ContentType.Application.Json)
                setBody(params)
            }
        }
        return response.validateOrThrow()
    }

    private suspend inline fun <reified T> makeGetCall(route: String, block: HttpRequestBuilder.() -> Unit = {}): APIResult<T> {
        val response = httpClient.get {
            this.url(API_BASE_URL + route)
        }
        return response.validateOrThrow()
    }

    /**
     * Only 200 counts as success, so a 201 or 204 response becomes Error.
     */
    private suspend inline fun <reified T> HttpResponse.validateOrThrow(): APIResult<T> {
        // Built lazily, so the log text is only assembled when a catch branch logs it.
        val curCallLog by lazy {
            "${request.method.value} ${request.url} ended with ${status.value}. Headers: ${headers.entries()}."
        }
        return try {
            // A 401 maps to Unauthorized so callers can treat a rejected token apart from other
            // failures.
            if (status == HttpStatusCode.Unauthorized)
                APIResult.Unauthorized(ClientRequestException(this, toString()))

            else if (status != HttpStatusCode.OK)
                // For example, a 404 becomes Error with responseCode 404.
                APIResult.Error(ClientRequestException(this, toString()), responseCode = status)

            else
                APIResult.Success(this.call.body<T?>() as T)

        } catch (withResponse: ClientRequestException) {
            Log.e("API", "$curCallLog exception", withResponse)
            Firebase.crashlytics.recordException(withResponse)
            // A 401 surfaced as an exception still maps to Unauthorized, the same as a 401 found
            // by the status check.
            if (withResponse.response.status == HttpStatusCode.Unauthorized)
                APIResult.Unauthorized(ClientRequestException(this, toString()))
            else
                APIResult.Error(withResponse)
        } catch (corrupted: ContentConvertException) {
            // ktor reports a body that does not decode as a ContentConvertException around the SerializationException
            Log.e("API", "$curCallLog serialization exception", corrupted)
            Firebase.crashlytics.recordException(corrupted)
            // A 200 response whose body does not decode to T lands here instead of in Success.
            APIResult.Deserialized(corrupted)
        } catch (other: Exception) {
            Log.e("API", "$curCallLog exception", other)
            Firebase.crashlytics.recordException(other)
            APIResult.Error(other)
        }
    }
}
