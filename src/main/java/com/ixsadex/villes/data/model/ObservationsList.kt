/*
 * Serializable wrapper pairing a list of observations with an optional generation date.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The list comes from the "Observation" key; a missing generationDate decodes as null.
 */
@Serializable
data class ObservationsList(
    @SerialName("Observation")
    val observations: List<Observation>,
    val generationDate: String? = null,
)
