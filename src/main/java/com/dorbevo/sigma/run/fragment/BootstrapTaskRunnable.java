/*
 * Runs one of several start-up or background jobs, chosen by the integer given at construction, so
 * one Runnable type can be posted for each job. The id is fixed in the final field, and run()
 * switches on it every time it is called. Ids 0 to 4 each have their own branch, and any other
 * value falls through to the default branch.
 */
package com.dorbevo.sigma.run.fragment;

import androidx.lifecycle.ProcessLifecycleOwner;

import app.log.AppLog;
import app.longlink.send.LongLinkManager;
import com.reyun.solar.engine.remoteconfig.RCGlobal;
import com.lorvodex.longlink.InitTask;
import com.lorvodex.xhs.xylog.XyLog;
import com.lorvodex.xhsreactnative.engine.XhsRNInstancePool;
import com.therouter.TheRouter;
import com.therouter.TheRouterKt;
import com.therouter.flow.Digraph;
import com.therouter.flow.VirtualFlowTaskKt;

public final class BootstrapTaskRunnable implements Runnable {
    public final int taskId;

    @Override
    public final void run() {
        // Each case returns right after its work, so no branch falls through to the next.
        switch (taskId) {
            case 0: {
                // Case 0 only writes a debug log. The catch keeps an exception thrown while
                // logging from reaching the caller and logs it as an error instead.
                MarathonCameraFragment.Factory companion = MarathonCameraFragment.Factory;
                try {
                    AppLog.logDebug("MarathonCameraFragment", "Zoom重置完成: 1.0x");
                } catch (Exception e) {
                    AppLog.logError("MarathonCameraFragment", "UI同步失败", e);
                }
                return;
            }
            case 1:
                RCGlobal.a();
                return;
            case 2: {
                // TheRouter's init task (Digraph.beforeInit's runnable): schedules the @FlowTask
                // graph, then runs the tasks that wait for TheRouter_Initialization.
                Digraph digraph = TheRouter.INSTANCE.getDigraph();
                TheRouterKt.debugOnly("init", "TheRouter.init() method do @FlowTask init", () -> kotlin.Unit.INSTANCE);
                digraph.initSchedule();
                TheRouterKt.debugOnly("init", "TheRouter.init() method do @FlowTask schedule", () -> kotlin.Unit.INSTANCE);
                VirtualFlowTaskKt.runInitFlowTask();
                return;
            }
            case 3: {
                LongLinkManager longLinkManager = LongLinkManager.INSTANCE;
                // A new observer instance is registered on the process-wide lifecycle each time
                // this branch runs, so running it twice adds two observers.
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new InitTask.AppLifecycleObserver());
                return;
            }
            case 4: {
                Runnable runnable;
                // Drains the pending queue: poll returns null once the queue is empty, which ends
                // the loop. Each record taken is run on the calling thread, in the order poll
                // hands them out.
                do {
                    runnable = XyLog.pendingRecords.poll();
                    if (runnable != null) {
                        runnable.run();
                    }
                } while (runnable != null);
                // The counter is reset to zero only after the queue has been emptied.
                XyLog.pendingCount.set(0);
                return;
            }
            default:
                // Any id other than 0 to 4, including negative ones, creates an instance here.
                XhsRNInstancePool.createInstance(null, false);
                return;
        }
    }

    public BootstrapTaskRunnable(int i) {
        this.taskId = i;
    }
}
