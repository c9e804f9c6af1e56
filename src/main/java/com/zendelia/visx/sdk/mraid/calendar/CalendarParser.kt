/*
 * Converts MRAID date-time strings that end in a "+HH:MM" or "-HH:MM" zone into Date values, and
 * converts MRAID recurrence JSON into an iCalendar-style RRULE string. parseRecurrence resets the
 * shared jsonObject and recurrence builder, then calls appendFrequency, appendRecurrenceParts and
 * appendUntil in that order. Each of these appends key=value parts separated by semicolons. The
 * append methods read that shared state, so they must not run before parseRecurrence sets it.
 * buildIntList formats integer arrays for several parts, and appendUntil reuses parseDateTime for
 * the expiry date.
 */
package com.zendelia.visx.sdk.mraid.calendar

import com.quanorel.sdk.LogReporter
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.util.Util
import org.json.JSONException
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

internal object CalendarParser {
    /**
     * Both fields are object-wide state filled by parseRecurrence and read by the private append
     * methods, so each parse builds into one shared builder.
     */
    private lateinit var recurrence: StringBuilder
    lateinit var jsonObject: JSONObject

    /**
     * Index order maps 0 to "SU" through 6 to "SA" for the BYDAY part.
     */
    private val weekDays = arrayOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")

    @Throws(ParseException::class)
fun parseDateTime(input: String): Date {
    // Separate date and time and time zone from input string
    // The zone is the last six characters, "+HH:MM" or "-HH:MM".
    val dateParam = input.substring(0, input.length - 6)
    // Example: for a zone "+02:00" the sign is '+' and timeParam is "02:00".
    val signTimeZone = input[input.length - 6]
    val timeParam = input.substring(input.length - 5)

    // Create date formatters
    val formatters = arrayOf(
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()),
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()),
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    )
    val timeFormatter = SimpleDateFormat("HH:mm", Locale.getDefault())

    // Parse
    var date: Date? = null
    // Formats are tried in order and the first that parses wins; only the last one's failure is
    // rethrown. A value without seconds fails the first pattern and is taken by the second.
    for (i in formatters.indices) {
        try {
            date = formatters[i].parse(dateParam)
            break
        } catch (e: ParseException) {
            if (i == formatters.size - 1) {
                throw e
            }
        }
    }

    // Remove "+" sign expected by time formatter
    val timeZoneParam = if (timeParam.contains("+")) timeParam.replace("+", "") else timeParam

    // Get time zone Date
    val tzTime = timeFormatter.parse(timeZoneParam)

    // Convert dates to Calendar
    val calendar = Calendar.getInstance().apply {
        date?.let { time = it }
    }

    val calendarTz = Calendar.getInstance().apply {
        tzTime?.let { time = it }
    }

    // Convert time zone to a minute offset
    val offset = (if (signTimeZone == '+') -1 else 1) *
        (calendarTz.get(Calendar.HOUR_OF_DAY) * 60 + calendarTz.get(Calendar.MINUTE))
    // The device zone's standard plus daylight offset in milliseconds at the parsed date; it is
    // added back at the end, so the result is shifted into local wall time.
    val localOffset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)

    // Add offset to calendar
    calendar.add(Calendar.MINUTE, offset)

    // Convert calendar to date and apply local time zone
    return Date(calendar.timeInMillis + localOffset)
}

    /**
     * A missing "frequency" key is reported through LogReporter and leaves no FREQ part. The value
     * is upper-cased, so "daily" becomes "FREQ=DAILY".
     */
    private fun appendFrequency() {
        try {
            val frequency = jsonObject.getString("frequency")
            val frequencyUpperCase = frequency.uppercase(Locale.getDefault())
            recurrence.append("FREQ=").append(frequencyUpperCase)
        } catch (jE: JSONException) {
            val message = jE.message ?: "setFrequency JSONException message null"
            LogReporter.exception(VISXLog, message, "msg", "VISX_SDK --->", message)
        }
    }

    private fun appendRecurrenceParts() {
        // Interval
        try {
            val interval = jsonObject.getInt("interval")

            // Each part adds a semicolon only when something precedes it, so the first part
            // written carries no leading separator.
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }

            recurrence.append("INTERVAL=").append(interval)
        } catch (jE: JSONException) {
            val message = jE.message ?: "setInterval JSONException message null"
            LogReporter.exception(VISXLog, message, "msg", "VISX_SDK --->", message)
        }

        // Days In Month
        val daysInMonth = buildIntList(jsonObject, "daysInMonth", "BYMONTHDAY")

        if (daysInMonth != "") {
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }
            recurrence.append(daysInMonth)
        }

        // Days In Week
        try {
            // When the key is missing, the whole BYDAY part is skipped without a log. Example: [1,
            // 3] becomes "BYDAY=MO,WE".
            val daysInWeek = jsonObject.getJSONArray("daysInWeek")

            if (recurrence.toString() != "") {
                recurrence.append(";")
            }

            recurrence.append("BYDAY=")
            for (i in 0 until daysInWeek.length()) {
                if (i > 0) {
                    recurrence.append(",")
                }

                val index = daysInWeek.getInt(i)
                val day = when (index) {
                    in 0..weekDays.size - 1 -> weekDays[index]
                    else -> null
                }

                recurrence.append(day)
            }
        } catch (ignored: JSONException) {
        }

        // Days In Year
        val daysInYear = buildIntList(jsonObject, "daysInYear", "BYYEARDAY")

        if (daysInYear != "") {
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }
            recurrence.append(daysInYear)
        }
    }

    /**
     * Returns "" when the key is absent or not an array; otherwise returns the prefix and
     * comma-joined integers, so daysInMonth [1, 15] gives "BYMONTHDAY=1,15".
     */
    private fun buildIntList(obj: JSONObject, key: String, prefix: String): String {
        val builder = StringBuilder()
        try {
            val list = obj.getJSONArray(key)
            builder.append(prefix).append("=")
            for (i in 0 until list.length()) {
                if (i > 0) {
                    builder.append(",")
                }
                builder.append(list.getInt(i))
            }
        } catch (ignored: JSONException) {
        }

        return builder.toString()
    }

    @Throws(ParseException::class)
    fun parseRecurrence(jsonRecurrence: String): String? {
        // Only JSONException is caught, giving null; a ParseException from the expires date passes
        // out to the caller.
        return try {
            jsonObject = Util.stringToJSONObj(jsonRecurrence)
            // A fresh builder per call keeps parts of an earlier recurrence out of this one.
            recurrence = StringBuilder()

            appendFrequency()
            appendRecurrenceParts()
            appendUntil()
            recurrence.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            null
        }
    }

    @Throws(ParseException::class)
    private fun appendUntil() {
        try {
            val expires = jsonObject.getString("expires")
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }

            // UNTIL= is written before the date is parsed; if parsing throws, the exception leaves
            // parseRecurrence and the partial string is discarded.
            recurrence.append("UNTIL=")

            //These methods convert back to Date and parse the string
            val expirationDate = parseDateTime(expires)
            // Formatted in the device's default zone with the compact pattern yyyyMMdd'T'HHmmss,
            // so a time of 18:30:00 appears as T183000.
            val formattedStringDate = SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.getDefault()).format(expirationDate)
            recurrence.append(formattedStringDate)
        } catch (ignored: JSONException) {
        }

        // Months In Year
        val monthsInYear = buildIntList(jsonObject, "monthsInYear", "BYMONTH")

        if (monthsInYear != "") {
            if (recurrence.toString() != "") {
                recurrence.append(";")
            }

            recurrence.append(monthsInYear)
        }
    }
}
