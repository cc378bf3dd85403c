/*
 * Runs one scan of a session on its handler and reschedules itself every scan interval until the
 * session finishes. Each pass resolves the container, tries again to register the page's LCP
 * monitor, and counts the LCP views. It then compares that count with the last snapshot to decide
 * whether to take a new snapshot, keep waiting, or finish as stable.
 */
package app.elmetra;

import android.os.SystemClock;

import app.log.AppLog;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.LcpMonitorFork;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.monitor.ILCPMonitor;
import com.lorvodex.xhsreactnative.view.abs.EvviNiaAbs;

import java.util.ArrayList;

public final class FmpScanTask implements Runnable  {
    public final FmpSession session;

    public FmpScanTask(FmpSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        // Ends the self-rescheduling loop once finish has run, either from a stable scan or from
        // the timeout.
        if (session.finished) return;

        EvviNiaAbs container = (EvviNiaAbs) session.containerProvider.invoke();
        // No container yet, for example before attach has replaced the empty provider, so the scan
        // retries after one scan interval.
        if (container == null) {
            session.handler.postDelayed(this, session.config.getScanIntervalMs());
            return;
        }
        // The first resolved container is kept so that finish can reach its React context.
        if (session.container == null) {
            session.container = container;
        }
        // Registration is retried on every scan until it succeeds, because the React context or UI
        // module may not exist yet. tryAdd returns true for a monitor that is already held.
        if (!session.lcpEnabled) {
            ILCPMonitor monitor = (ILCPMonitor) getLcpMonitor(container);
            boolean lcpEnabled;
            if (monitor == null) {
                lcpEnabled = false;
            } else {
                if (session.lcpTracker != null) {
                    lcpEnabled = session.lcpTracker.getMonitorTracker().tryAdd(monitor);
                } else {
                    lcpEnabled = session.monitorSet.tryAdd(monitor);
                }
                if (lcpEnabled) {
                    long now = System.currentTimeMillis();
                    long afterStart = now - session.startTime;
                    AppLog.logDebug("ElmeTra", new StringBuilder("lcp enabled page=").append(session.pageName)
                            .append(" afterStart=").append(afterStart).append("ms").toString());
                }
            }

            session.lcpEnabled = lcpEnabled;
        }

        int count = FmpNodeCollector.Companion.countLcpViews(container);
        if (count > 0) {
            if (!session.firstNodesLogged) {
                session.firstNodesLogged = true;

                long now = System.currentTimeMillis();
                long afterStart = now - session.startTime;
                String message = "firstNodes page=" + session.pageName + " count=" + count + " afterStart=" + afterStart + "ms";

                AppLog.logDebug("ElmeTra", message);
            }
        }

        long now = System.currentTimeMillis();
        // With no LCP views the stability state is left untouched, so the window already running
        // from the last snapshot keeps counting.
        if (count == 0) {
            session.handler.postDelayed(this, session.config.getScanIntervalMs());
            return;
        }

        long elapsed = SystemClock.elapsedRealtime();
        StabilityState stability = session.stability;
        ScanDecision decision = ScanDecision.KEEP;

        // The count is always compared with the stored snapshot, not the previous scan, so slow
        // drift past the tolerance still resets. Example with tolerance 0.08 and a 25-node
        // snapshot: 27 gives 2/25 = 0.08, which is not above the limit, so the snapshot age
        // decides; 28 gives 0.12 and resets.
        StableFrame lastSnapshot = stability.lastSnapshot;
        if (lastSnapshot == null)
            decision = ScanDecision.RESET;
        else {
            // a node count that moved too far from the last snapshot restarts the stability window
            int diff = Math.abs(lastSnapshot.getNodes().size() - count);
            // The divisor is never zero because a snapshot is only stored when its node list is
            // non-empty.
            float diffRatio = (float)diff / lastSnapshot.getNodes().size();
            if (diffRatio > stability.maxDiffRatio)
                decision = ScanDecision.RESET;
            else {
                long diffTime = elapsed - lastSnapshot.getElapsedScanTime();
                // Age is measured against the snapshot's elapsed-realtime stamp, so wall-clock
                // changes do not affect it. With the 3000 ms default, a snapshot taken at elapsed
                // 10000 becomes stable on any scan from 13000 on.
                decision = diffTime >= stability.stableMillis
                        ? ScanDecision.STABLE : ScanDecision.KEEP;
            }
        }

        switch(decision) {
            case RESET:
            {
                FmpNodeCollector scanner = session.nodeScanner;

                ArrayList<ElmeTraNode> nodes = new ArrayList<>();
                scanner.collectNodes(container, nodes);
                // An empty collection leaves the old snapshot, or null, in place, so the next scan
                // compares again.
                if (!(nodes.isEmpty())) {
                    StabilityState st = session.stability;
                    StableFrame snapshot = new StableFrame(nodes, now, elapsed);

                    st.lastSnapshot = snapshot;
                }
                break;
            }
            case KEEP:
                break;
            case STABLE:
                // Success reports the snapshot whose age passed the window, and no reschedule
                // follows.
                session.finish(FinishStatus.SUCCESS, session.stability.lastSnapshot, "stable");
                return;
        }

        session.handler.postDelayed(this, session.config.getScanIntervalMs());
    }

    // Returns null when any part of the chain is missing or throws.
    private static Object getLcpMonitor(EvviNiaAbs container) {
        try {
            ReactInstanceManager instanceManager = container.getCurrentReactInstanceManager();
            ReactContext context;
            if (instanceManager != null) {
                context = instanceManager.getCurrentReactContext();
            } else {
                context = null;
            }
            if (context == null) {
                return null;
            }

            UIManagerModule uiModule = context.getNativeModule(UIManagerModule.class);
            if (uiModule == null) {
                return null;
            }

            // The LcpMonitorFork helpers reach the monitor through the UI module's native view
            // hierarchy manager.
            NativeViewHierarchyManager hierarchyManager = LcpMonitorFork.getNativeViewHierarchyManager(uiModule);
            if (hierarchyManager == null) {
                return null;
            }
            return LcpMonitorFork.getLcpMonitor(hierarchyManager);

        } catch (Throwable e) {
            return null;
        }
    }
}
