/*
 * Provides one app-wide Ktor client on the OkHttp engine, built on first use, that logs failed
 * responses, caches responses, limits each request phase to one minute, decodes JSON and logs
 * every call.
 */
package com.ixsadex.villes.data

import android.content.Context
import android.os.Build
import android.util.Log

import com.ixsadex.villes.koinApp

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpResponseValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.cache.HttpCache
import io.ktor.client.plugins.cache.storage.FileStorage
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.client.plugins.logging.SIMPLE
import io.ktor.serialization.kotlinx.json.json

import kotlinx.serialization.ExperimentalSerializationApi

@ExperimentalSerializationApi
public val httpClient: HttpClient by lazy {
    return@lazy HttpClient(OkHttp) {
        HttpResponseValidator {
            // Failed responses are written to Logcat under the KTOR tag, and the request argument
            // is ignored.
            handleResponseExceptionWithRequest { cause, _ ->
                Log.e("KTOR", "api issue", cause)
            }
        }
        install(HttpCache) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Disk cache is only set up when Koin is running and can provide a context
                val context = koinApp?.scopeRegistry?.rootScope?.get<Context>()
                context?.applicationContext?.cacheDir?.let { cacheDir ->
                    publicStorage(FileStorage(cacheDir))
                }
            }
        }
        install(HttpTimeout) {
            // All three limits are 60000 ms, which is 60 seconds.
            requestTimeoutMillis = 60000
            socketTimeoutMillis = 60000
            connectTimeoutMillis = 60000
        }

        install(ContentNegotiation) {
            json(jsonSerializer)
        }

        install(Logging) {
            logger = Logger.SIMPLE
            // INFO logs only the method, URL and status; headers and bodies are not written.
            level = LogLevel.INFO
        }
    }
}
