/*
 * Task callback that, on completion, logs onLCPComplete for the firstScreen scene and stops
 * FrameMonitorConfig's monitor for that scene, passing a null first argument and false.
 */
package app.reactnative3;

import app.horizon.host.TaskCallback;

import app.log.AppLog;

import com.lorvodex.xhsreactnative.ui.XhsReactActivity;

import java.lang.ref.WeakReference;

public final class LcpCompleteListener implements TaskCallback {
    public final WeakReference<XhsReactActivity> activityRef;

    public LcpCompleteListener(WeakReference<XhsReactActivity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onComplete() {
        XhsReactActivity xhsReactActivity = this.activityRef.get();
        AppLog.logDebug("XhsReactActivity", "onLCPComplete sceneType=".concat("firstScreen"));
        FrameMonitorConfig.INSTANCE.stopMonitor(null, "firstScreen", false);
    }
}
