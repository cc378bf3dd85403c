/*
 * Handles the not-now button of the GPS guide dialog. It closes the dialog, records the click and
 * a final DENIED_GPS result for the request, then hands control to the caller's callback.
 */
package app.download5;

import android.content.DialogInterface;

import app.log.AppLog;

import com.sellafen.slytherin.biz_common.fragment.collection.CollectionDispatchFunction;

import app.zalnoren.proto.EventType;

import kotlin.jvm.functions.Function0;

public final class GpsGuideCancelListener implements DialogInterface.OnClickListener {

    public final DownloadPool requestId;

    public final Function0 callback;

    public GpsGuideCancelListener(DownloadPool requestId, Function0 callback) {
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DownloadPool requestId = this.requestId;
        Function0 callback = this.callback;

        // Dismissal comes first, so the dialog closes even when requestId and callback are both
        // null.
        dialog.dismiss();
        if (requestId != null) {
            AppLog.logDebug("LocationPermTracker", "埋点⑦GPS引导弹窗暂不开启 requestId=" + requestId.rejectPolicy + " scene=" + LocationPermTracker.getSceneName((LocationScene) requestId.downloadExecutor));
            LocationPermTracker.reportEvent(121833, "permission_location_listener_location_gps_guide_cancel_ck", EventType.CLICK, requestId, new CollectionDispatchFunction(1));
            LocationPermTracker.reportFinalResult(requestId, PermissionResult.DENIED_GPS);
        }
        // The callback runs whether or not tracking happened.
        if (callback != null) {
            callback.invoke();
        }
    }
}
