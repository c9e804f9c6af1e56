/*
 * Tracks impression and adspace timestamps for one placement and decides whether its frequency
 * caps block more ads. Timestamps are loaded from shared preferences when the object is created,
 * appended as events happen, and written back in onPause. Separate session counters are cleared in
 * onResume after a pause of more than an hour. applyPlacementConfig sets the limits.
 * checkTypeOfFrequencyCapReached picks the first cap that is hit, and
 * calculateTimeTillReloadAfterFrequencyCap turns that cap into a wait in milliseconds, which
 * canLoadAdsForCache and frequencyCapEndsAfter use.
 */
package com.taltator.addapptr.internal

import android.text.format.DateUtils
import android.util.Log
import com.taltator.addapptr.internal.config.PlacementConfig
import com.taltator.addapptr.internal.module.Logger
import com.taltator.addapptr.internal.module.SharedPreferencesHelper
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException

/**
 * placementName is added to both preference prefixes, so each placement keeps its own stored
 * history.
 */
class FrequencyCappingHandler(val placementName: String) {

    /**
     * Result of a cap check; NONE means no limit is hit, and SESSION has no time-based end.
     */
    enum class FrequencyCapType {
        NONE,
        SESSION,
        HOURLY,
        DAILY,
        WEEKLY,
        MONTHLY,
        TIME_BETWEEN_IMPRESSIONS
    }

    /**
     * Stays null until the first onPause, so an onResume before any pause never clears the session
     * counters.
     */
    private var timeWhenPaused: Date? = null

    /**
     * Epoch-millisecond timestamps in the order they were added, oldest first; the counting
     * helpers walk from the end and stop at the first entry outside the window, so they depend on
     * this order.
     */
    private val displays: MutableList<Long> = mutableListOf()
    private val adspaces: MutableList<Long> = mutableListOf()

    /**
     * Counters for the current session only; they are not stored and start at zero for each new
     * handler.
     */
    private var adspacesDuringSession: Int = 0
    private var impressionsDuringSession: Int = 0

    /**
     * A value of 0 turns that limit off in checkTypeOfFrequencyCapReached.
     */
    private var maxImpressionsPerHour: Int = 0
    private var maxImpressionsPerDay: Int = 0
    private var maxImpressionsPerSession: Int = 0
    private var maxImpressionPerMonth: Int = 0
    private var maxImpressionsPerWeek: Int = 0
    /**
     * In seconds; it is multiplied by 1000 before it is compared with millisecond timestamps.
     */
    private var minTimeBetweenImpressions: Int = 0

    /**
     * Runs before any config is applied, so the limits are all 0 here and the loaded history only
     * matters once applyPlacementConfig sets them.
     */
    init {
        initListFromSharedPreferences(displays, SHARED_PREFERENCES_PREFIX_DISPLAYS)
        initListFromSharedPreferences(adspaces, SHARED_PREFERENCES_PREFIX_ADSPACES)
    }

    /**
     * Uses the impression limits, but checks them against the adspace counter and adspace
     * timestamps.
     */
    fun isAdspaceFrequencyCapReached(): Boolean =
            checkTypeOfFrequencyCapReached(adspacesDuringSession, adspaces) != FrequencyCapType.NONE

    // region on something

    fun onNewImpressionDuringSession() {
        // Counts toward the session cap only; it records no timestamp.
        impressionsDuringSession++
    }

    fun onNewAdspaceDuringSession() {
        // Only the session count; onNewAdspace must be called separately to add a timestamp.
        adspacesDuringSession++
    }

    /**
     * Private, so it is reached only through handleAdShown.
     */
    private fun onNewDisplay() {
        val now = Date()
        displays.add(now.time)
    }

    fun onNewAdspace() {
        val now = Date()
        adspaces.add(now.time)
    }

    // endregion

    fun handleAdShown() {
        // Both steps are needed: the counter feeds the SESSION check and the timestamp feeds every
        // time-based check.
        onNewImpressionDuringSession()
        onNewDisplay()
    }

    /**
     * For example, a pause at 10:00 and a resume at 11:05 is more than ONE_HOUR, so both counters
     * reset to 0; a resume at 10:30 keeps them.
     */
    fun onResume() {
        val now = Date()
        timeWhenPaused?.let { ti ->
            if (now.time - ti.time > ONE_HOUR) {
                impressionsDuringSession = 0
                adspacesDuringSession = 0
            }
        }
    }

    /**
     * The pause time is set before the lists are saved, so a later onResume can measure the gap
     * even if saving fails.
     */
    fun onPause() {
        timeWhenPaused = Date()

        val displays = JSONArray(displays)
        val adspaces = JSONArray(adspaces)

        SharedPreferencesHelper.write(SHARED_PREFERENCES_PREFIX_DISPLAYS + placementName, displays.toString())
        SharedPreferencesHelper.write(SHARED_PREFERENCES_PREFIX_ADSPACES + placementName, adspaces.toString())
    }

    // region frequency capping reached

    /**
     * Checks if ads can be loaded when request for ads comes in
     */
    fun canLoadAdsForCache(): Boolean {
        // A reached cap still allows loading when it lifts within about a minute, so ads can be
        // cached before they may be shown.
        val frequencyCapReached = isImpressionFrequencyCapReached()
        if (frequencyCapReached) {
            val canLoadAdDueToCacheTime = doesFrequencyCapEndBeforeMinute()
            return if (canLoadAdDueToCacheTime) {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Frequency cap reached but remaining time is less than a minute, will proceed loading ads"))
                }
                true
            } else {
                if (Logger.isLoggable(Log.VERBOSE)) {
                    Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Frequency cap reached, will not load ads"))
                }
                false
            }
        }
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "Frequency cap not reached"))
        }
        return true
    }

    /**
     * Returns true if remaining frequency cap time is less than a minute
     */
    private fun doesFrequencyCapEndBeforeMinute(): Boolean {
        val typeOfFrequencyCapReached = checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)
        // A session cap lifts only with a new session, never within a minute.
        if (typeOfFrequencyCapReached == FrequencyCapType.SESSION) return false
        val timeToWaitForNextReloadAfterFrequencyCapREached = calculateTimeTillReloadAfterFrequencyCap(typeOfFrequencyCapReached)

        // The extra 500 ms added by the wait calculation is taken off first; for example, a wait
        // of 40 500 ms gives 40 000, which is below 60 000, so loading goes ahead.
        return (timeToWaitForNextReloadAfterFrequencyCapREached - IMPRESSION_TIME_DELAY_MILLISECONDS) < 1000 * 60
    }

    /**
     * Returns [java.util.concurrent.TimeUnit.MILLISECONDS] after which frequency capping ends, returns null if frequency capping is not reached
     */
    fun frequencyCapEndsAfter(): Long? {
        // Runs the same impression check as isImpressionFrequencyCapReached, so its result matches
        // what that method reports.
        val typeOfFrequencyCapReached = checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)
        val timeToWaitForNextReloadAfterFrequencyCapREached = calculateTimeTillReloadAfterFrequencyCap(typeOfFrequencyCapReached)
        // NONE and SESSION both give a wait of 0, so either of them returns null.
        return if (timeToWaitForNextReloadAfterFrequencyCapREached > 0) {
            return timeToWaitForNextReloadAfterFrequencyCapREached
        } else {
            null
        }
    }

    /**
     * Logs each result at VERBOSE level, so this is the logged form of
     * getTypeOfImpressionCapReached.
     */
    fun isImpressionFrequencyCapReached(): Boolean {
        val frequencyCapReached = getTypeOfImpressionCapReached() != FrequencyCapType.NONE
        if (Logger.isLoggable(Log.VERBOSE)) {
            Logger.log(Log.VERBOSE, Logger.formatMessage(this, "isFrequencyCapReached called for placement $placementName, result: $frequencyCapReached."))
        }
        return frequencyCapReached
    }

    fun getTypeOfImpressionCapReached(): FrequencyCapType = checkTypeOfFrequencyCapReached(impressionsDuringSession, displays)

    private fun checkTypeOfFrequencyCapReached(numDuringSession: Int, list: List<Long>): FrequencyCapType {
        // The checks run in a fixed order and the first match wins, so a session cap hides any
        // time-based cap that is hit at the same time.
        if (maxImpressionsPerSession != 0 && numDuringSession >= maxImpressionsPerSession) {
            return FrequencyCapType.SESSION
        }
        if (maxImpressionsPerHour != 0 && countTimestampsYoungerThan(ONE_HOUR, list) >= maxImpressionsPerHour) {
            return FrequencyCapType.HOURLY
        }
        if (maxImpressionsPerDay != 0 && countTimestampsFromToday(list) >= maxImpressionsPerDay) {
            return FrequencyCapType.DAILY
        }
        if (maxImpressionsPerWeek != 0 && countTimestampsFromWeek(list) >= maxImpressionsPerWeek) {
            return FrequencyCapType.WEEKLY
        }

        if (maxImpressionPerMonth != 0 && countTimestampsFromMonth(list) >= maxImpressionPerMonth) {
            return FrequencyCapType.MONTHLY
        }

        // For example, with minTimeBetweenImpressions 30 and the last display 10 s ago, one
        // timestamp is younger than 30 000 ms, so the result is TIME_BETWEEN_IMPRESSIONS.
        if (minTimeBetweenImpressions != 0 && countTimestampsYoungerThan(minTimeBetweenImpressions * 1000L, list) > 0) {
            return FrequencyCapType.TIME_BETWEEN_IMPRESSIONS
        }

        return FrequencyCapType.NONE
    }

    // endregion

    /**
     * Use empty config for placements which do not define any
     */
    fun applyPlacementConfig(placementConfig: PlacementConfig?) {
        // Setting every limit to 0 disables all checks, so cap checks return NONE from then on.
        if (placementConfig == null) {
            maxImpressionsPerSession = 0
            maxImpressionsPerDay = 0
            maxImpressionsPerHour = 0
            minTimeBetweenImpressions = 0
            maxImpressionsPerWeek = 0
            maxImpressionPerMonth = 0
        } else {
            maxImpressionsPerSession = placementConfig.maxImpressionsPerSession
            maxImpressionsPerDay = placementConfig.maxImpressionsPerDay
            maxImpressionsPerHour = placementConfig.maxImpressionsPerHour
            maxImpressionsPerWeek = placementConfig.maxImpressionsPerWeek
            maxImpressionPerMonth = placementConfig.maxImpressionPerMonth
            minTimeBetweenImpressions = placementConfig.minTimeBetweenImpressions
        }
    }

    /**
     * Returns number of impressions that occurred today
     */
    private fun countTimestampsFromToday(list: List<Long>): Int {
        // Counts from the newest entry back and stops at the first one that is not today, using
        // the device's local day as DateUtils.isToday does.
        var count = 0
        var i = list.size - 1
        while (i >= 0) {
            val timestamp = list[i]
            if (DateUtils.isToday(timestamp)) {
                count++
            } else {
                break
            }
            i--
        }
        return count
    }

    /**
     * Returns number of events that occurred during last "milliseconds" milliseconds
     */
    private fun countTimestampsYoungerThan(milliseconds: Long, list: List<Long>): Int {
        // The window ends at the current time, so the same list can give a lower count on a later
        // call.
        val now = Date()
        val cap = now.time - milliseconds
        return countTimestampsAfter(cap, list)
    }

    /**
     * Returns number of trailing events that occurred at or after the given timestamp
     */
    private fun countTimestampsAfter(timestampInMilliseconds: Long, list: List<Long>): Int {
        // The >= makes the cutoff inclusive, so an event exactly at the boundary is counted.
        var count = 0
        var i = list.size - 1
        while (i >= 0) {
            val timestamp = list[i]
            if (timestamp >= timestampInMilliseconds) {
                count++
            } else {
                break
            }
            i--
        }
        return count
    }

    /**
     * Returns number of impressions that occurred during current month (from 1st day of month)
     */
    fun countTimestampsFromMonth(list: List<Long>, now: Date = Date()): Int {
        // Moves now back to the 1st of its month at 00:00:00, then counts timestamps from that
        // point.
        val calendar = Calendar.getInstance(Locale.FRANCE)
        calendar.time = now
        calendar[Calendar.DATE] = 1
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return countTimestampsAfter(calendar.time.time, list)
    }

    /**
     * Returns number of impressions that occurred during current week (from Monday of current week)
     */
    fun countTimestampsFromWeek(list: List<Long>, now: Date = Date()): Int {
        // In a French-locale calendar the week starts on Monday, so setting DAY_OF_WEEK to MONDAY
        // moves back to this week's Monday before midnight is applied.
        val calendar = Calendar.getInstance(Locale.FRANCE)
        calendar.time = now
        calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        return countTimestampsAfter(calendar.time.time, list)
    }

    /**
     * Calculate time till reloading of ads occurs after frequency capping is reached
     */
    fun calculateTimeTillReloadAfterFrequencyCap(type: FrequencyCapType, now: Date = Date()): Long {
        var result = 0L
        when (type) {
            // Ends with the gap for the oldest display still inside the hour; for example, at
            // 12:00 with displays at 11:10 and 11:50, the last pass sets 11:10 minus 11:00, so the
            // result is 10 min plus 500 ms.
            FrequencyCapType.HOURLY -> {
                val oneHourAgo = now.time - ONE_HOUR
                var i = displays.size - 1
                while (i >= 0) {
                    val time = displays[i]
                    if (time >= oneHourAgo) {
                        result = time - oneHourAgo
                    } else {
                        break
                    }
                    result += IMPRESSION_TIME_DELAY_MILLISECONDS
                    i--
                }
            }
            // The day is advanced before the time is set to midnight, so the result is the time
            // until the start of tomorrow plus 500 ms.
            FrequencyCapType.DAILY -> {
                // midnight of the next day
                val calendar = Calendar.getInstance(Locale.FRANCE)
                calendar.time = now
                calendar.add(Calendar.DAY_OF_YEAR, 1)
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                result = calendar.time.time - now.time
                result += IMPRESSION_TIME_DELAY_MILLISECONDS
            }
            // First moves back to this week's Monday at midnight, then one week forward, which
            // gives next Monday.
            FrequencyCapType.WEEKLY -> {
                // midnight of next Monday
                val calendar = Calendar.getInstance(Locale.FRANCE)
                calendar.time = now
                calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0

                // move 1 week in front
                calendar.add(Calendar.WEEK_OF_YEAR, 1)
                result = calendar.time.time - now.time
                result += IMPRESSION_TIME_DELAY_MILLISECONDS
            }
            // The month is advanced before the date is set to 1; for example, from 31 January it
            // goes to the end of February and then to 1 February at midnight.
            FrequencyCapType.MONTHLY -> {
                // midnight of the 1st day of next month
                val calendar = Calendar.getInstance(Locale.FRANCE)
                calendar.time = now

                // move 1 month in front
                calendar.add(Calendar.MONTH, 1)
                // 1st day of month
                calendar[Calendar.DATE] = 1
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.SECOND] = 0
                result = calendar.time.time - now.time
                result += IMPRESSION_TIME_DELAY_MILLISECONDS
            }
            // Same walk as HOURLY with the window set to minTimeBetweenImpressions; for example,
            // with 30 s and one display 10 s ago, the result is 20 s plus 500 ms.
            FrequencyCapType.TIME_BETWEEN_IMPRESSIONS -> {
                val nextAllowedImpression = now.time - minTimeBetweenImpressions * 1000L
                var i = displays.size - 1
                while (i >= 0) {
                    val time = displays[i]
                    if (time >= nextAllowedImpression) {
                        result = time - nextAllowedImpression
                    } else {
                        break
                    }
                    result += IMPRESSION_TIME_DELAY_MILLISECONDS
                    i--
                }
            }
            // result stays 0 for these types, which callers read as "no timed end".
            FrequencyCapType.NONE,
            FrequencyCapType.SESSION -> if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Cannot calculate time for reload after reaching frequency cap, unhandled cap type: $type"))
            }
        }
        return result
    }

    private fun initListFromSharedPreferences(list: MutableList<Long>, sharedPrefsKey: String) {
        val key = sharedPrefsKey + placementName
        // A missing key reads as null, which skips loading and leaves the list empty.
        val jsonString = SharedPreferencesHelper.read(key, null)
        try {
            // A malformed string is caught below and logged, and the list stays empty.
            jsonString?.let {
                JSONArray(jsonString)
            }
        } catch (e: JSONException) {
            if (Logger.isLoggable(Log.ERROR)) {
                Logger.log(Log.ERROR, Logger.formatMessage(this, "Error reading JSON array: ${e.message}"))
            }
            null
        }?.let { array ->
            val maxTimestampAge = Date().time - ONE_MONTH

            // Entries are added in their stored order, which keeps the oldest-first order the
            // counters rely on.
            var i = 0
            val len = array.length()

            while (i < len) {
                // Null entries are skipped, and entries not newer than ONE_MONTH milliseconds ago
                // are dropped, which keeps the stored history bounded.
                if (!array.isNull(i)) {
                    val value = array.optLong(i)
                    if (value > maxTimestampAge) {
                        list.add(value)
                    }
                }
                i++
            }
        }
    }

    // region companion

    companion object {
        /**
         * The placement name is appended to each prefix to form the shared-preference key, for
         * both reading and writing.
         */
        private const val SHARED_PREFERENCES_PREFIX_DISPLAYS = "aatkit_placement_"
        private const val SHARED_PREFERENCES_PREFIX_ADSPACES = "aatkit_adspaces_placement_"

        // maximum age of stored timestamps in milliseconds
        private const val ONE_MONTH = 19353600000L

        // 1 hour in milliseconds
        private const val ONE_HOUR = 60 * 60 * 1000L

        // 500 ms
        private const val IMPRESSION_TIME_DELAY_MILLISECONDS = 500
    }

    // endregion
}
