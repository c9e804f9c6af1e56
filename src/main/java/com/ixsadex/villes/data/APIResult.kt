package com.ixsadex.villes.data

import io.ktor.http.HttpStatusCode

/**
 * Success always carries data and Error variants always pass null data, so reading data is null on
 * every failure.
 */
sealed class APIResult<T>(
    open val data: T? = null,
    open val responseCode: HttpStatusCode? = null
) {
    data class Success<T>(override val data: T) : APIResult<T>()
    /**
     * Open so Deserialized and Unauthorized are also Errors; those two never set responseCode.
     */
    open class Error<T>(
        open val exception: Exception? = null,
        open val message: String? = null,
        override val responseCode: HttpStatusCode? = null
    ) : APIResult<T>(null)

    /**
     * Error indicating the response couldn't be deserialized
     */
    data class Deserialized<T>(
        override val exception: Exception,
        override val message: String? = null
    ) : Error<T>(exception, message)

    /**
     * Error indicating we got an unauthorized response
     */
    data class Unauthorized<T>(
        override val exception: Exception,
        override val message: String? = null
    ) : Error<T>(exception, message)

    /**
     * Result indicating we should retry.
     */
    object Retry : APIResult<Nothing>()
}
