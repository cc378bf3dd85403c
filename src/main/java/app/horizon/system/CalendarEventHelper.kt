package app.horizon.system

import android.Manifest
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Calendar access for the hybrid bridges: the calendar permissions, the names granted so far in
 * this process, and the saving, lookup and removal of a calendar event through one of its reminders.
 */
object CalendarEventHelper {
    @JvmField
    val calendarPermissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)

    @JvmField
    val grantedPermissions: MutableList<String> = ArrayList()

    /**
     * The event that the reminder with [reminderId] belongs to, as a map of its fields; empty when
     * no such reminder or event exists.
     */
    @JvmStatic
    fun findCalendarEventByReminderId(context: Context, reminderId: String): Map<String, Any?> {
        val resolver = context.contentResolver
        val eventId = resolver.query(
            CalendarContract.Reminders.CONTENT_URI,
            arrayOf(CalendarContract.Reminders.EVENT_ID),
            "${CalendarContract.Reminders._ID} = ?",
            arrayOf(reminderId),
            null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return emptyMap()

        val result = HashMap<String, Any?>()
        resolver.query(
            CalendarContract.Events.CONTENT_URI,
            arrayOf(
                CalendarContract.Events.TITLE,
                CalendarContract.Events.DESCRIPTION,
                CalendarContract.Events.EVENT_LOCATION,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND
            ),
            "${CalendarContract.Events._ID} = ?",
            arrayOf(eventId.toString()),
            null
        )?.use {
            if (it.moveToFirst()) {
                result["eventId"] = eventId.toString()
                result["title"] = it.getString(0)
                result["notes"] = it.getString(1)
                result["location"] = it.getString(2)
                result["startDate"] = it.getLong(3)
                result["endDate"] = it.getLong(4)
            }
        }
        return result
    }

    /**
     * Adds an event to the first calendar with one alert [alarmMinutes] before its start, and
     * returns that reminder's id (the id the lookup and removal take); null when there is no
     * calendar or an insert fails.
     */
    @JvmStatic
    fun saveCalendarEvent(
        context: Context, title: String, notes: String?, location: String?, startDate: Long, endDate: Long, alarmMinutes: Int
    ): String? {
        val resolver = context.contentResolver
        val calendarId = resolver.query(
            CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return null
        val event = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, title)
            put(CalendarContract.Events.DESCRIPTION, notes)
            put(CalendarContract.Events.EVENT_LOCATION, location)
            put(CalendarContract.Events.DTSTART, startDate)
            put(CalendarContract.Events.DTEND, endDate)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        }
        val eventId = resolver.insert(CalendarContract.Events.CONTENT_URI, event)?.let { ContentUris.parseId(it) } ?: return null
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, eventId)
            put(CalendarContract.Reminders.MINUTES, alarmMinutes)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder)?.let { ContentUris.parseId(it).toString() }
    }

    /** Deletes the event that the reminder with [reminderId] belongs to; false when there is none. */
    @JvmStatic
    fun removeCalendarEventByReminderId(context: Context, reminderId: String): Boolean {
        val resolver = context.contentResolver
        val eventId = resolver.query(
            CalendarContract.Reminders.CONTENT_URI,
            arrayOf(CalendarContract.Reminders.EVENT_ID),
            "${CalendarContract.Reminders._ID} = ?",
            arrayOf(reminderId),
            null
        )?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return false
        return resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null) > 0
    }
}
