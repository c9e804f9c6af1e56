/*
 * Holds one day's deserialized forecast and derives display text from its date: parsedDate parses
 * the raw text, and each formatting property reformats that result with a shared companion
 * formatter.
 */
package com.ixsadex.villes.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * Modèle de données pour les prévisions quotidiennes d'une ville.
 *
 * Il représente les données météo quotidiennes d'une ville et fournit des propriétés
 * pour parser et formater la date associée.
 *
 * Peut contenir une liste d'objets EntryAuto.
 */
@Serializable
data class ForecastAuto(
    val date: String? = null,
    val day: String? = null,
    val ephemeride: Ephemeride,
    val amPictoFile: String,
    val pmPictoFile: String,
    val tmax: Double,
    val tmin: Double,
    val entries: List<EntryAuto>? = null,
    val iso: Double? = null,
    val rain24: Double,
    val windShortDirection: String,
    val windSpeed: Int,
    val gust: Int? = null
) {
    /**
     * Recomputed on every access; the text must match the companion's timestamp pattern, with a
     * zone suffix after the seconds.
     */
    val parsedDate: Date?
        get() = dateFormat.parse(date)
    
    /**
     * Pattern "E" yields the abbreviated weekday name, not a number.
     */
    val dateDayNumber
        get() = dateFormatDayNumber.format(parsedDate)
    
    /**
     * Pattern "dd" yields the two-digit day of the month, such as "07".
     */
    val dateDay: String
        get() = dateFormatDay.format(parsedDate)
    
    val dateMonth: String
        get() = dateFormatMonth.format(parsedDate)
    
    val dateMonthShort: String
        get() = dateFormatMonthShort.format(parsedDate)

    /**
     * Each formatter is built once on first use, so it keeps the default locale of that moment
     * even if the locale changes later.
     */
    companion object {
        private val dateFormat by lazy {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault())
        }
        
        private val dateFormatDayNumber by lazy {
            SimpleDateFormat("E", Locale.getDefault())
        }
        
        private val dateFormatDay by lazy {
            SimpleDateFormat("dd", Locale.getDefault())
        }
        
        private val dateFormatMonth by lazy {
            SimpleDateFormat("MMMM", Locale.getDefault())
        }
        
        private val dateFormatMonthShort by lazy {
            SimpleDateFormat("MMM", Locale.getDefault())
        }
    }
}
