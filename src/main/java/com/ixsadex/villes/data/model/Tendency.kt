/*
 * Holds one serializable period with start and end timestamps and pictograms, and turns either
 * timestamp into short day labels. Each getter parses the chosen string with one shared pattern,
 * then formats the resulting Date with another; all formatters are built lazily in the companion,
 * using the default locale.
 */
package com.ixsadex.villes.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.serialization.Serializable

@Serializable
data class Tendency (
    val endDate: String,
    val endPicto: Int,
    val endPictoFile: String,
    val fiability: Int,
    val startDate: String,
    val startPicto: Int,
    val startPictoFile: String,
    val text: String,
    val text_html: String,
) {
    companion object {
        /**
         * Input that does not match this pattern makes parse throw ParseException.
         */
        private val dateFormat by lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()) }

        private val dateFormatDay by lazy { SimpleDateFormat("dd", Locale.getDefault()) }

        private val dateFormatDayNumber by lazy { SimpleDateFormat("E", Locale.getDefault()) }

        @Suppress("unused") private val dateFormatMonth by lazy { SimpleDateFormat("MMMM", Locale.getDefault()) }

        @Suppress("unused") private val dateFormatMonthShort by lazy { SimpleDateFormat("MMM", Locale.getDefault()) }
    }

    fun getParsedDate(start: Boolean): Date? {
        val date = if (start) startDate else endDate
        return dateFormat.parse(date)
    }

    fun getStartDateDayNumber(): String? {
        // Pattern E yields an abbreviated weekday name, not a number.
        return dateFormatDayNumber.format(getParsedDate(true))
    }

    fun getStartDateDay(): String {
        // Pattern dd yields the two-digit day of month, e.g. 05.
        return dateFormatDay.format(getParsedDate(true))
    }

    fun getEndDateDayNumber(): String? {
        return dateFormatDayNumber.format(getParsedDate(false))
    }

    fun getEndDateDay(): String {
        return dateFormatDay.format(getParsedDate(false))
    }
}
