/*
 * Serializable wrapper holding one payload of type T, with an optional success flag, message and
 * numeric error code; success defaults to true when omitted.
 */
package com.ixsadex.villes.data

import kotlinx.serialization.Serializable

@Serializable
data class APIResponse<T>(
    val success: Boolean? = true,
    var data: T,
    val message: String? = null,
    val error: Int? = null
) {

    override fun toString(): String {
        return "success:$success, message:$message, error_code:$error, result:$data"
    }

    companion object {
        /**
         * Shared failure response with a French network-error message and a bare Any() as data.
         */
        val DEFAULT = APIResponse<Any>(
            success = false,
            data = Any(),
            message = "Une erreur réseau est survenue",
            error = null
        )
    }
}
