/*
 * Forwards React Native errors as JS_ERROR reports to the white-screen monitor of an activity held
 * through a weak reference. Nothing is reported when the activity has been collected, when it is
 * not an XhsReactActivity, or when it has no monitor.
 */
package app.reactnative3;

import android.app.Activity;

import app.error2.ErrorType;
import app.horizon.host.RnErrorListener;
import app.horizon.host.RnErrorType;

import com.lorvodex.xhsreactnative.ui.XhsReactActivity;

import hybrid.whitescreen.WhiteScreenMonitor;

import java.lang.ref.WeakReference;

public final class ActivityErrorListener implements RnErrorListener {

    public final WeakReference<Activity> activityRef;

    public ActivityErrorListener(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onError(RnErrorType rnErrorType, String message) {
        WeakReference<Activity> weakReference = this.activityRef;
        if (weakReference.get() != null && (weakReference.get() instanceof XhsReactActivity)) {
            WhiteScreenMonitor whiteScreenMonitor = ((XhsReactActivity) weakReference.get()).getWhiteScreenMonitor();
            if (whiteScreenMonitor != null) {
                // A null message is reported as an empty string; the RnErrorType argument plays no
                // part in the report.
                whiteScreenMonitor.reportError(message == null ? "" : message, ErrorType.JS_ERROR);
            }
        }
    }
}
