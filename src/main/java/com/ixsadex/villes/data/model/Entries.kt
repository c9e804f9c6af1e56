/*
 * Groups serializable entries by time of day; night and noon may be absent from input and default
 * to null.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Entries(
    val afternoon: Entry,
    val morning: Entry,
    val night: Entry? = null,
    val noon: Entry? = null
)
