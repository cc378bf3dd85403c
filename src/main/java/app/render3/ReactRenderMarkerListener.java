/*
 * Listens to React Native performance markers and handles only those whose instance key matches
 * the owning container's root view tag. For each match it logs the marker and records render
 * timings under the container's monitor key. The container is held through a weak reference, so
 * the listener does not keep it alive and does nothing once it is collected. Markers for other
 * root views, or markers that arrive before the root view exists, are dropped.
 */
package app.render3;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import app.firstscreen.RnPagePerfMonitor;
import app.log.AppLog;
import app.log.LogBusiness;

import java.lang.ref.WeakReference;

public final class ReactRenderMarkerListener implements ReactMarker.MarkerListener {
    public final WeakReference<EvviNiaNonBlockContainer> viewRef;

    public ReactRenderMarkerListener(WeakReference<EvviNiaNonBlockContainer> weakReference) {
        this.viewRef = weakReference;
    }

    @Override
    public final void logMarker(ReactMarkerConstants reactMarkerConstants, String str, int i) {
        // Stays false unless the container, its view holder and its root view all exist and the
        // root view tag equals the marker's key.
        boolean z = false;
        EvviNiaNonBlockContainer evviNiaNonBlockContainer = this.viewRef.get();
        if (evviNiaNonBlockContainer != null) {
            EvviNiaAbs evviNiaAbs = evviNiaNonBlockContainer.evviNiaAbs;
            if (evviNiaAbs != null) {
                ReactRootView mView = evviNiaAbs.getMView();
                if (mView != null && mView.getRootViewTag() == i) {
                    z = true;
                }
            }
            // Only markers belonging to this container's root view are handled
            if (z) {
                // Logs the marker name and key, for example XY_REACT_FIRST_CREATE_VIEW
                // instanceKey=12, or null instanceKey=12 for a null marker.
                StringBuilder sb2 = new StringBuilder();
                sb2.append(reactMarkerConstants != null ? reactMarkerConstants.name() : null);
                sb2.append(" instanceKey=");
                sb2.append(i);
                AppLog.logDebug(LogBusiness.RN_LOG, "RNStartLink_EvviNiaNonBlockContainer", sb2.toString());
                if (reactMarkerConstants != null) {
                    if (reactMarkerConstants == ReactMarkerConstants.XY_REACT_FIRST_CREATE_VIEW) {
                        // One timestamp closes the JS runtime stage and opens the render stage, so
                        // the two boundaries coincide exactly.
                        long currentTimeMillis = System.currentTimeMillis();
                        RnPagePerfMonitor.markStageStart(evviNiaNonBlockContainer.monitorKey, "renderStageStart", currentTimeMillis);
                        RnPagePerfMonitor.markStageEnd(evviNiaNonBlockContainer.monitorKey, "jsRuntimeEnd", currentTimeMillis);
                    } else if (reactMarkerConstants == ReactMarkerConstants.XY_REACT_FIRST_LCP_NODE_CREATE) {
                        // The three LCP markers only store their arrival time as extra info; any
                        // other marker is just logged.
                        RnPagePerfMonitor.putExtraInfo(evviNiaNonBlockContainer.monitorKey, "firstLCPNodeCreateTime", System.currentTimeMillis());
                    } else if (reactMarkerConstants == ReactMarkerConstants.XY_REACT_FIRST_LCP_VIEW_CREATE) {
                        RnPagePerfMonitor.putExtraInfo(evviNiaNonBlockContainer.monitorKey, "firstLCPViewCreateTime", System.currentTimeMillis());
                    } else if (reactMarkerConstants == ReactMarkerConstants.XY_REACT_FIRST_LCP_VIEW_COMPLETE) {
                        RnPagePerfMonitor.putExtraInfo(evviNiaNonBlockContainer.monitorKey, "firstLCPViewCompleteTime", System.currentTimeMillis());
                    }
                }
            }
        }
    }
}
