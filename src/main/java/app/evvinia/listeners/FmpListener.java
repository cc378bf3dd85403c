/*
 * Reacts to the fmp timing callback for an EvviNiaAbs view. It logs the bundle details, stores
 * firstRenderTime as the app start time on the chain tracker that owns the view, and queues an
 * FmpCheckReporter on TaskExecutor. It then reports the fmp_load_success stage at most once per
 * tracker, notifies the AppContainer load callback, and moves RnInitState.state to FMPLoaded. The
 * owner is the view's non-block container when nonBlockContainer is set; otherwise it is the
 * view's context, which must then be an XhsReactActivity.
 */
package app.evvinia.listeners;

import android.view.View;

import com.lorvodex.xhsreactnative.R;
import com.lorvodex.xhsreactnative.ui.XhsReactActivity;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import app.log.AppLog;
import app.log.LogBusiness;
import app.discover.AppContainer;
import app.discover.LoadCallback;
import app.render3.EvviNiaNonBlockContainer;
import app.firstscreen.FmpCheckReporter;
import app.firstscreen.LoadState;
import app.firstscreen.ReactApmTrack;
import app.firstscreen.RnInitState;
import app.firstscreen.RnStabilityTracker;
import app.firstscreen.TimingCallback;
import bundle.ReactBundleHost;
import app.lookup.TaskExecutor;

public final class FmpListener implements TimingCallback {
    public final EvviNiaAbs view;

    public FmpListener(EvviNiaAbs view) {
        this.view = view;
    }

    @Override
    public void onTiming(long type, long firstRenderTime) {
        // The first argument, named type, is the fmp duration: it is logged as fmp and passed on
        // as the reporter's milliseconds.
        AppLog.logInfo(LogBusiness.RN_LOG, "EvviNia",
                "bundleType:" + this.view.getBundleType() + " \n"
                        + " bundleVersion:" + this.view.bundleVersion + " \n"
                        + " withDownload:" + this.view.withDownload + " \n"
                        + " fmp:" + type + " \n"
                        + " url:" + this.view.rawUrl);

        // On the non-block path, a missing container or tracker skips the update. On the other
        // path, getContext() is cast to XhsReactActivity without a check, so any other context
        // throws ClassCastException.
        if (this.view.nonBlockContainer) {
            EvviNiaNonBlockContainer container = this.view.mEvviNiaNonBlockContainer;
            if (container != null) {
                ReactApmTrack chainTracker = container.getRnChainTracker();
                if (chainTracker != null) {
                    chainTracker.appStartTime = firstRenderTime;
                }
            }
        } else {
            ((XhsReactActivity) this.view.getContext()).getChainTracker().appStartTime = firstRenderTime;
        }

        String bundle = this.view.getBundleType();
        String bv = this.view.bundleVersion;
        boolean wd = this.view.withDownload;
        String url = this.view.rawUrl;
        // A null rawUrl is reported as an empty string.
        String src = url != null ? url : "";
        long ms = type;
        TaskExecutor.execute(new FmpCheckReporter(bundle, bv, ms, wd, src));

        // Same owner choice as above, typed as ReactBundleHost so that one path serves both; a
        // null host yields no tracker, and the stage report is skipped.
        ReactBundleHost host = this.view.nonBlockContainer
                ? this.view.mEvviNiaNonBlockContainer
                : (XhsReactActivity) this.view.getContext();
        String bundleType = this.view.getBundleType();
        String bundleVersion = this.view.bundleVersion;
        String bundleVersion2 = bundleVersion != null ? bundleVersion : "";
        String url2 = this.view.rawUrl;

        ReactApmTrack hostTracker = host != null ? (ReactApmTrack) host.getRNChainTracker() : null;
        RnStabilityTracker loadFlags = hostTracker != null ? hostTracker.loadFlags : null;
        // userRefresh works as a once-only latch and is set before reporting, so a second fmp
        // callback on the same tracker skips fmp_load_success. elapsed is measured from the static
        // lastCheckTime; a check 1500 ms earlier reports 1500.
        if (loadFlags != null && !loadFlags.userRefresh) {
            loadFlags.userRefresh = true;
            long elapsed = System.currentTimeMillis() - RnStabilityTracker.lastCheckTime;
            RnStabilityTracker.RnUrlUtils.reportStage("fmp_load_success", bundleType,
                    RnStabilityTracker.RnUrlUtils.getRoute(url2), bundleVersion2, loadFlags.errorMsg, elapsed);
        }

        kotlin.Lazy<AppContainer> instanceLazy = AppContainer.instanceLazy;
        LoadCallback loader = AppContainer.Companion.getInstance().loadCallback;
        // The loader is called only when it is set, whereas RnInitState.state is updated to
        // FMPLoaded's value in either case.
        if (loader != null) {
            LoadState fmpState = LoadState.FMPLoaded;
            fmpState.getValue();
            loader.onLoaded();
        }
        LoadState fmpState2 = LoadState.FMPLoaded;
        int previousState = RnInitState.state;
        RnInitState.state = fmpState2.getValue();

        // The container is looked up by id from the root view of getMView(); if it is not in that
        // hierarchy the lookup returns null and the call is skipped.
        View root = this.view.getMView().getRootView();
        EvviNiaNonBlockContainer container = (EvviNiaNonBlockContainer) root
                .findViewById(R.id.react_non_block_view_container);
        if (container != null) {
            container.getRnViewCallback();
        }
    }
}
