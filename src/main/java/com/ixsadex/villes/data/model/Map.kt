package com.ixsadex.villes.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.Serializable

/**
 * The maps of one bulletin day (image URLs); the labels come from its date.
 */
@Serializable
data class Map(
    val date: String,
    val france: String,
    val temp: String,
    val europe: String
) {
    companion object {
        private val dateFormat by lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()) }
        private val dateFormatLabel by lazy { SimpleDateFormat("E dd", Locale.getDefault()) }
        private val dateFormatFull by lazy { SimpleDateFormat("EEEE dd MMMM", Locale.getDefault()) }
    }

    val parsedDate: Date
        get() = dateFormat.parse(date)
    val dateDayLabel: String
        get() = dateFormatLabel.format(parsedDate)
    val dateFull: String
        get() = dateFormatFull.format(parsedDate)
}
