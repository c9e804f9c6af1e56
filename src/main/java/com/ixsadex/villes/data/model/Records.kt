/*
 * Serializable pair of Max and Min values; both types must be serializable too.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Records(
    val max: Max,
    val min: Min
)
