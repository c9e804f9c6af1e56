/*
 * Turns MRAID calendar-event strings into an Android ACTION_INSERT intent on the calendar events
 * URI and starts it, so the device's calendar app opens a prefilled new event. The constructor
 * stores the strings and immediately runs createCalendarEvent. That method checks for an app that
 * can handle the intent, adds each non-empty field as an extra, and converts start, end and
 * recurrence through CalendarParser. A missing app, an empty start, or a date or recurrence that
 * fails to parse ends the method early with a remote log entry; parse failures also send an error
 * report to the ad view. The intent is started only when every step succeeds.
 */
package com.zendelia.visx.sdk.mraid.calendar

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.provider.CalendarContract
import com.zendelia.visx.sdk.VisxAdSDKManager
import com.zendelia.visx.sdk.logger.LogType
import com.zendelia.visx.sdk.logger.VISXLog
import com.zendelia.visx.sdk.logger.VisxLogLevel
import java.text.ParseException

/**
 * Creating an instance is the whole action: the init block fires the intent, and no method is
 * exposed to call it again later.
 */
@SuppressLint("MissingPermission")
class CalendarHandler(
        private val sdkManager: VisxAdSDKManager,
        eventID: String,
        description: String,
        location: String,
        summary: String,
        start: String,
        end: String,
        status: String,
        transparency: String,
        recurrence: String,
        reminder: String) {

    companion object {
        private const val logTag = "CalendarHandler"
    }

    private val description: String
    private val location: String
    private val summary: String
    private val start: String
    private val end: String
    private val status: String
    private val transparency: String
    private val recurrence: String
    private val reminder: String

    init {
        this.description = description
        this.location = location
        this.summary = summary
        this.start = start
        this.end = end
        this.status = status
        this.transparency = transparency
        this.recurrence = recurrence
        this.reminder = reminder
        // Runs after all assignments, so every field it reads is already set.
        createCalendarEvent()
    }

    private fun createCalendarEvent() {

        val intent = Intent(Intent.ACTION_INSERT)
        intent.data = CalendarContract.Events.CONTENT_URI

        // resolveActivity gives null when no installed activity accepts an insert into the events
        // URI; the !! throws if the context has no package manager.
        val resolvesActivity = intent.resolveActivity(sdkManager.getContext().packageManager!!)
        if (resolvesActivity == null) {
            VISXLog.log(
                    LogType.REMOTE_LOGGING,
                    logTag,
                    "MraidCreateCalenderFailed " + "Calendar Application NOT found on device!",
                    VisxLogLevel.INFO,
                    "initCalendarEvent",
                    sdkManager)
            return
        } else {
            // Location, title and description are optional, and an empty string adds no extra at
            // all.
            if (location.isNotEmpty()) {
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location)
            }

            if (summary.isNotEmpty()) {
                // Intent(Intent.ACTION_INSERT, Events.CONTENT_URI) "title" for event
                intent.putExtra(CalendarContract.Events.TITLE, summary)
            }

            if (description.isNotEmpty()) {
                intent.putExtra(CalendarContract.Events.DESCRIPTION, description)
            }

            // Start is the only required field: an empty value stops here without launching
            // anything.
            if (start.isEmpty()) {
                VISXLog.log(LogType.REMOTE_LOGGING, logTag, "MraidCreateCalenderFailed " + "Start time null or empty", VisxLogLevel.INFO, "initCalendarEvent", sdkManager)
                return
            } else {
                try {
                    // Converted to epoch milliseconds through Date.time; a ParseException from
                    // CalendarParser aborts the whole event.
                    val startTime = CalendarParser.parseDateTime(start)
                    intent.putExtra(
                            CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                            startTime.time
                    )
                } catch (e: ParseException) {
                    sdkManager.visxAdView?.reportError("Date format for start time is invalid.", "createCalendarEvent")
                    VISXLog.log(LogType.REMOTE_LOGGING, logTag, "MraidCreateCalenderFailed " + "Date format for start time is invalid.", VisxLogLevel.INFO, "initCalendarEvent", sdkManager)
                    return;
                }
            }

            // End is optional, but a present value that fails to parse aborts the whole event
            // rather than dropping only the end time.
            if (end.isNotEmpty()) {
                try {
                    val endTime = CalendarParser.parseDateTime(end)
                    intent.putExtra(
                            CalendarContract.EXTRA_EVENT_END_TIME,
                            endTime.time
                    )
                } catch (e: ParseException) {
                    sdkManager.visxAdView?.reportError("Date format for end time is invalid.", "createCalendarEvent")
                    VISXLog.log(LogType.REMOTE_LOGGING, logTag, "MraidCreateCalenderFailed " + "Date format for end time is invalid.", VisxLogLevel.INFO, "initCalendarEvent", sdkManager)
                    return;
                }
            }

            if (status.isNotEmpty()) {
                // Only the three listed strings map to a status constant; "pending" and any other
                // value add no STATUS extra.
                if (status != "pending") {
                    if (status == "tentative")
                        intent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_TENTATIVE)
                    else if (status == "confirmed")
                        intent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED)
                    else if (status == "cancelled")
                        intent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CANCELED)
                }
            }

            if (transparency.isNotEmpty()) {
                // Only "transparent" has an effect, and it is expressed as a CALENDAR_COLOR extra
                // set to Color.TRANSPARENT; other values add nothing.
                if (transparency == "transparent") {
                    intent.putExtra(CalendarContract.Events.CALENDAR_COLOR, Color.TRANSPARENT)
                }
            }

            if (recurrence.isNotEmpty()) {
                try {
                    // parseRecurrence turns the JSON text into an RRULE string such as
                    // "FREQ=WEEKLY;INTERVAL=2". It returns null when the JSON cannot be read, and
                    // that null is still put as the extra. A ParseException here comes from the
                    // expires date.
                    val recurrence = CalendarParser.parseRecurrence(recurrence)
                    intent.putExtra(CalendarContract.Events.RRULE, recurrence)
                } catch (e: ParseException) {
                    sdkManager.visxAdView?.reportError("Date format for recurrence expiration date is invalid.", "createCalendarEvent")
                    VISXLog.log(LogType.REMOTE_LOGGING, logTag, "MraidCreateCalenderFailed " + "Date format for recurrence expiration date is invalid.", VisxLogLevel.INFO, "initCalendarEvent", sdkManager)
                    return;
                }
            }

            // Reached only when no check above has returned early.
            sdkManager.getContext().startActivity(intent)
        }
    }
}
