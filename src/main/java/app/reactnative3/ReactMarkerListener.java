/*
 * Listens to React Native markers for one weakly held XhsReactActivity and turns selected markers
 * into startup metrics. XY_REACT_FIRST_LAYOUT sends two native tracking events, guarded by
 * isLoadingPending. Every other marker whose instance key matches the activity's root view tag is
 * logged. Four first-render and LCP markers among them are also timed into RnPagePerfMonitor under
 * the activity's perfMonitorKey.
 */
package app.reactnative3;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.lorvodex.xhsreactnative.ui.XhsReactActivity;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import app.firstscreen.ReactActivityTracker;
import app.firstscreen.RnPagePerfMonitor;
import app.log.AppLog;
import app.log.LogBusiness;

import java.lang.ref.WeakReference;

public final class ReactMarkerListener implements ReactMarker.MarkerListener {
    public final WeakReference<XhsReactActivity> activityRef;

    public ReactMarkerListener(WeakReference<XhsReactActivity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void logMarker(ReactMarkerConstants reactMarkerConstants, String tag, int instanceKey) {
        // Markers arriving after the activity has been collected are ignored.
        XhsReactActivity reactActivity = this.activityRef.get();
        if (reactActivity != null) {
            // First layout bypasses the root-tag match applied to every other marker.
            if (reactMarkerConstants != ReactMarkerConstants.XY_REACT_FIRST_LAYOUT) {
                EvviNiaAbs evviNiaAbs = reactActivity.evviNia;
                ReactRootView rootView;
                // Only markers of this activity's root view are recorded.
                if (evviNiaAbs != null && (rootView = evviNiaAbs.getMView()) != null && rootView.getRootViewTag() == instanceKey) {
                    // Example log text: "XY_REACT_FIRST_CREATE_VIEW instanceKey=11"; a null marker
                    // would print as "null".
                    StringBuilder sb = new StringBuilder();
                    sb.append(reactMarkerConstants != null ? reactMarkerConstants.name() : null);
                    sb.append(" instanceKey=");
                    sb.append(instanceKey);
                    AppLog.logInfo(LogBusiness.RN_LOG, "RNStartLink_XhsReactActivity", sb.toString());
                    if (reactMarkerConstants != null) {
                        switch (reactMarkerConstants) {
                            case XY_REACT_FIRST_CREATE_VIEW: {
                                // One timestamp both ends the JS runtime stage and starts the
                                // render stage, so the two stages meet with no gap.
                                long currentTimeMillis = System.currentTimeMillis();
                                RnPagePerfMonitor.markStageStart(reactActivity.perfMonitorKey, "renderStageStart", currentTimeMillis);
                                RnPagePerfMonitor.markStageEnd(reactActivity.perfMonitorKey, "jsRuntimeEnd", currentTimeMillis);
                                return;
                            }
                            case XY_REACT_FIRST_LCP_NODE_CREATE:
                                // Each of the three LCP markers records wall-clock time as extra
                                // info rather than as a stage boundary.
                                RnPagePerfMonitor.putExtraInfo(reactActivity.perfMonitorKey, "firstLCPNodeCreateTime", System.currentTimeMillis());
                                return;
                            case XY_REACT_FIRST_LCP_VIEW_CREATE:
                                RnPagePerfMonitor.putExtraInfo(reactActivity.perfMonitorKey, "firstLCPViewCreateTime", System.currentTimeMillis());
                                return;
                            case XY_REACT_FIRST_LCP_VIEW_COMPLETE:
                                RnPagePerfMonitor.putExtraInfo(reactActivity.perfMonitorKey, "firstLCPViewCompleteTime", System.currentTimeMillis());
                                return;
                            default:
                                return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                EvviNiaAbs evviNiaAbs2 = reactActivity.evviNia;
                // Tracking needs a view and a nonzero run-application start time. The flag is set
                // before tracking, so a later first-layout marker on this activity sends nothing.
                if (evviNiaAbs2 != null && evviNiaAbs2.getMStartReactApplicationTime() != 0 && !reactActivity.isLoadingPending) {
                    reactActivity.isLoadingPending = true;
                    ReactPagePresenter reactPagePresenter = reactActivity.presenter;
                    // Example: page start at 1000 ms, run-application at 1300 ms and now at 1800
                    // ms give first_layout 800 and first_layout_dur_run_application 500; each call
                    // reads the clock separately.
                    ReactActivityTracker.trackNativeEvent(System.currentTimeMillis() - reactPagePresenter.getPageStartTime(), "first_layout", reactPagePresenter.getBundleType(), reactPagePresenter.getBundleVersion());
                    ReactActivityTracker.trackNativeEvent(System.currentTimeMillis() - evviNiaAbs2.getMStartReactApplicationTime(), "first_layout_dur_run_application", reactPagePresenter.getBundleType(), reactPagePresenter.getBundleVersion());
                    return;
                }
                return;
            }
        }
    }
}
