/*
 * Same envelope as APIResponse, but data holds a list of T items instead of one value.
 */
package com.ixsadex.villes.data

import kotlinx.serialization.Serializable

@Serializable
data class APIResponseList<T>(
    val success: Boolean? = true,
    var data: List<T>,
    val message: String? = null,
    val error: Int? = null
) {
    override fun toString(): String {
        return "APIResponseList(success=$success, data=$data, message=$message, error=$error)"
    }
}
