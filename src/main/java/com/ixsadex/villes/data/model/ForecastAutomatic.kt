/*
 * Serializable forecast model that fills ForecastCommon's shared fields and adds a list of
 * ForecastAuto entries.
 */
package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ForecastAutomatic(
    override val bulletin: Bulletin,
    override val city: City,
    val forecasts: List<ForecastAuto>,
    override val generationDate: String,
    override val updatedAt: String
) : ForecastCommon
