package app.horizon.system

import android.Manifest
import android.content.Context
import android.provider.CalendarContract

/**
 * Calendar access for the hybrid bridges: the calendar permissions, the names granted so far in
 * this process, and the lookup of a calendar event through one of its reminders.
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
}
