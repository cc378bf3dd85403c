/*
 * Handles the recovery dialog's positive button. It clears the activity's pending dialog record
 * when that record belongs to this operation and sends a confirm click event to two trackers. It
 * then dismisses the dialog and runs the optional confirm action.
 */
package app.home

import android.content.DialogInterface
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.dorbevo.sigma.home.HomeActivity
import com.lorvodex.android.apm_core.TrackerEventDetail

class RecoveryDialogClickListener(
    private val activity: HomeActivity,
    private val contextId: String?,
    private val onConfirm: (() -> Unit)?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // 用户点击确认：清除本弹窗对应的待处理记录
        val pending = activity.pendingUpgradeDialog
        // The id check keeps a pending record for another operation intact; a null contextId
        // matches no record from RecoveryAction, which registers only non-null ids.
        if (pending != null && pending.recoveryOperationId == contextId) {
            activity.pendingUpgradeDialog = null
        }
        AppLog.logDebug(
            "run_core",
            "\u3010\u7b14\u8bb0\u6062\u590d\u3011appframe_run_note_recover_confirm \u5f39\u7a97\u7f16\u8f91"
        )
        val tracker = TrackerFactory.getTracker()
        val event = TrackEvent2.Builder()
        event.eventId = 84625
        event.pageName = "tab_page_map"
        event.eventName = "appframe_run_note_recover_confirm"
        event.addParam("run_session_id", com.bellanor.google.protobuf.u_2.d)
        event.addParam("note_id", com.bellanor.google.protobuf.u_2.b)
        event.eventType = EventType.CLICK
        tracker.track(event)
        // This is u_2.b as last written, which RecoveryAction sets to the dialog's session id
        // before showing it.
        val noteId = com.bellanor.google.protobuf.u_2.b
        val eventDetail = TrackerEventDetail.Builder()
        eventDetail.eventName = "appframe_run_note_recover_confirm"
        eventDetail.setSampleRate(1.0)
        eventDetail.putString("page_name", "tab_page_map")
        eventDetail.putString("note_id", noteId)
        eventDetail.putString("run_session_id", com.bellanor.google.protobuf.u_2.d)
        com.lorvodex.android.apm_core.TrackerManager.track(eventDetail)
        // Dismissal comes first, so onConfirm runs with the dialog already gone.
        dialog.dismiss()
        onConfirm?.invoke()
    }
}
