package com.ixsadex.villes.data.model

import kotlinx.serialization.Serializable

/**
 * Forecast of an expertized city: forecasts[0] is yesterday (the app always asks for it), [1] today.
 */
@Serializable
data class ForecastExpert(
    override val bulletin: Bulletin,
    override val city: City,
    val forecasts: List<Forecast>,
    override val generationDate: String,
    override val updatedAt: String,
    val stations: List<Station> = emptyList(),
    val graphs: Graphs? = null,
    val rainForecast: RainForecast? = null,
    val observations: Observations? = null
) : ForecastCommon

/**
 * A weather station of the city: its last reading and its page.
 */
@Serializable
data class Station(
    val name: String? = null,
    val temp: Double? = null,
    val wind: String? = null,
    val pressure: String? = null,
    val webcam: String? = null,
    val url: String? = null
)

@Serializable
data class Graphs(
    val temperatures: GraphEntry? = null,
    val pressure: GraphEntry? = null,
    val humidity: GraphEntry? = null,
    val wind_speed: GraphEntry? = null,
    val windchill: GraphEntry? = null,
    val humidex: GraphEntry? = null
)
