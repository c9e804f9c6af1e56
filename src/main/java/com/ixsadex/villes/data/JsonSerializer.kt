package com.ixsadex.villes.data

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

/**
 * One Json for the API and the DataStore entries: the models read only part of each payload.
 */
@OptIn(ExperimentalSerializationApi::class)
val jsonSerializer = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
    coerceInputValues = true
    isLenient = true
}
