/*
 * Parses each forecast's updatedAt timestamp with one shared lazily created formatter, then
 * reformats the result into a short French label with a second formatter.
 */
package com.ixsadex.villes.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

interface ForecastCommon {
    val bulletin: Bulletin
    val city: City
    val generationDate: String
    val updatedAt: String

    val parsedDate: Date?
        get() = dateFormat.parse(updatedAt)

    /**
     * When parsedDate is null, the formatter gets millisecond zero (the epoch) instead, so a label
     * still renders.
     */
    val updatedDate: String
        get() = dateFormatUpdate.format(parsedDate ?: 0)

    companion object {
        private val dateFormat: SimpleDateFormat by lazy { SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault()) }
        private val dateFormatUpdate: SimpleDateFormat by lazy { SimpleDateFormat("'le 'dd/MM' à 'HH:mm", Locale.getDefault()) }
    }
}
