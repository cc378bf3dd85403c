/*
 * Rx consumer that reloads an XhsReactActivity's React page in safe mode and ignores the emitted
 * item. It shows loading and flags the perf data and a SafeModeTracker for safe mode. It then
 * marks the activity V2-enabled, destroys the current view and posts an AdTaskRunner to the main
 * thread. If the activity's enabled flag is set, it force-initializes RN, clears the flag and asks
 * BundleManager to delete the bundle; otherwise it calls retryLoad.
 */
package app.reactnative3;

import android.os.Bundle;

import com.lorvodex.spi.service.ServiceLoader;
import com.lorvodex.utils.XYUtilsCenter;
import com.lorvodex.utils.core.ThreadUtils;
import com.lorvodex.xhsreactnative.spi.XhsRnSpiImpl;
import com.lorvodex.xhsreactnative.ui.XhsReactActivity;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import app.ads.AdTaskRunner;
import app.firstscreen.RnPagePerfMonitor;
import app.firstscreen.SafeModeTracker;
import app.horizon.host.BundleManager;
import io.reactivex.functions.Consumer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RnInitConsumer implements Consumer {
    public final XhsReactActivity activity;
    public final String bundleName;
    public final String bundleId;

    public RnInitConsumer(
            XhsReactActivity activity,
            String bundleName,
            String bundleId) {
        this.activity = activity;
        this.bundleName = bundleName;
        this.bundleId = bundleId;
    }

    @Override
    public final void accept(Object obj) {
        XhsReactActivity activity = this.activity;
        activity.showLoadingIfNeeded();
        // rn_safe_mode is written only when the perf map exists and its opts entry is a
        // ConcurrentHashMap; any other value is left alone.
        ConcurrentHashMap perfData = RnPagePerfMonitor.getPerfMap(activity.perfMonitorKey);
        if (perfData != null) {
            Object opts = perfData.get("opts");
            Map optsMap;
            if (opts instanceof ConcurrentHashMap) {
                optsMap = (ConcurrentHashMap) opts;
            } else {
                optsMap = null;
            }
            if (optsMap != null) {
                optsMap.put("rn_safe_mode", 1);
            }
        }
        // The tracker is created on demand so the safe-mode fields below can be set: errorMsg gets
        // the bundle name, and userRefresh and safeModeOn get 1.
        if (activity.pageLoader == null) {
            activity.pageLoader = new SafeModeTracker();
        }
        SafeModeTracker safeModeTracker = activity.pageLoader;
        if (safeModeTracker != null) {
            safeModeTracker.errorMsg = this.bundleName;
        }
        if (safeModeTracker != null) {
            safeModeTracker.userRefresh = 1;
        }
        if (safeModeTracker != null) {
            safeModeTracker.safeModeOn = 1;
        }
        activity.isV2Enabled = true;
        EvviNiaAbs evviNia = activity.evviNia;
        if (evviNia != null) {
            evviNia.destroy(activity);
        }
        ThreadUtils.runOnMain(new AdTaskRunner(5));
        if (activity.enabled) {
            // Force a fresh RN init and drop the cached bundle before reloading.
            XhsRnSpiImpl impl = XhsRnSpiImpl.INSTANCE;
            Bundle bundle = new Bundle();
            bundle.putBoolean("FORCE_INIT", true);
            if (impl != null) {
                // A null SPI instance skips the init, but the flag is still cleared and the bundle
                // deletion still requested.
                impl.initRn(XYUtilsCenter.getAppContext().getApplicationContext(), bundle);
            }
            // Clearing enabled makes a later safe-mode pass on this activity take the retryLoad
            // branch instead.
            activity.enabled = false;
            ServiceLoader loader = ServiceLoader.with(BundleManager.class);
            if (loader != null) {
                BundleManager bundleManager = (BundleManager) loader.getService();
                if (bundleManager != null) {
                    String bundleId = this.bundleId;
                    // A null bundleId is passed as "". BundleDownloadCallback receives the manager, id
                    // and activity for the delete callback.
                    bundleManager.deleteBundle(bundleId == null ? "" : bundleId, new BundleDownloadCallback(bundleManager, bundleId, activity));
                }
            }
        } else {
            activity.retryLoad();
        }
    }
}
