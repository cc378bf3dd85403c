/*
 * Looks up a calendar event by its ID and returns the event's fields merged into a reply that
 * always contains that ID.
 */
package app.bridge9

import app.horizon.system.CalendarEventHelper
import app.horizon.result.NativeResult
import app.permission2.PermissionUtils
import com.lorvodex.utils.XYUtilsCenter

class FindCalendarEventFunction(private val receiver: XhsBasicHorizonBridge) : (HashMap<String, Any>) -> NativeResult {
    override fun invoke(params: HashMap<String, Any>): NativeResult {
        val context = receiver.context
        // Both read and write calendar permissions are required; if either one is missing, the
        // call fails before the parameters are read.
        if (!PermissionUtils.isPermissionGranted(XYUtilsCenter.getApplication(), "android.permission.WRITE_CALENDAR")
            || !PermissionUtils.isPermissionGranted(XYUtilsCenter.getApplication(), "android.permission.READ_CALENDAR")
        ) {
            return NativeResult.failure(-1, "permission denied, call authorizeCalendarStatus first please")
        }
        // A non-String id makes the cast throw, and that case is reported as failure.
        val eventId = try {
            params["id"] as String?
        } catch (e: Exception) {
            return NativeResult.failure(-1, "id is null")
        }

        val reply: HashMap<String, Any?> = HashMap()
        // A missing or empty ID, or a missing context, still returns the ID in the reply, together
        // with code -1.
        if (context == null || eventId.isNullOrEmpty()) {
            reply["id"] = eventId
            return NativeResult(-1, reply, "not found")
        }

        reply["id"] = eventId
        val eventMap =
            CalendarEventHelper.findCalendarEventByReminderId(context, eventId)
        return if (eventMap.isNotEmpty()) {
            // Fields of the event are added after the ID, so an "id" key in the event map replaces
            // the requested one.
            reply.putAll(eventMap)
            NativeResult.success(reply)
        } else {
            NativeResult(-1, reply, "eventId not found")
        }
    }
}
