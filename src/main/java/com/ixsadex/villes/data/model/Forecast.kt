/*
 * Holds one serialized forecast and derives display strings from its date text, each getter
 * reparsing date and reformatting it with its own shared pattern.
 */
package com.ixsadex.villes.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.Serializable

@Serializable
data class Forecast(
    val date: String,
    val entries: Entries,
    val ephemeride: Ephemeride,
    val fiability: Int,
    val id: Int,
    val records: Records? = null,
    val siteId: Int,
    val summary: Summary,
    val text: String,
    val text_html: String
) {
    companion object {
        /**
         * Built on first use, so the default locale at that moment fixes all later output; a date
         * not matching this pattern makes parse throw.
         */
        private val dateFormat by lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()) }
        private val dateFormatDay by lazy { SimpleDateFormat("dd", Locale.getDefault()) }
        /**
         * E yields the abbreviated weekday name, unlike dd's two-digit day of month.
         */
        private val dateFormatDayNumber by lazy { SimpleDateFormat("E", Locale.getDefault()) }
        private val dateFormatMonth by lazy { SimpleDateFormat("MMMM", Locale.getDefault()) }
        private val dateFormatMonthShort by lazy { SimpleDateFormat("MMM", Locale.getDefault()) }
    }

    /**
     * Not cached; parsed again on each access.
     */
    val parsedDate: Date
        get() =  dateFormat.parse(date)

    val dateDayNumber: String
        get() = dateFormatDayNumber.format(parsedDate)

    val dateDay: String
        get() = dateFormatDay.format(parsedDate)

    val dateMonth: String
        get() = dateFormatMonth.format(parsedDate)

    val dateMonthShort: String
        get() = dateFormatMonthShort.format(parsedDate)

}
