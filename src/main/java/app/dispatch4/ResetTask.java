/*
 * Runnable whose id picks a job: 0 resets PopupScheduler for logout, 1 writes a debug log, 2 sends
 * TheRouter's pending navigations, and any other id reports the app as foreground to
 * LongLinkManager.
 */
package app.dispatch4;

import android.util.Log;

import com.therouter.router.NavigatorKt;
import com.therouter.router.RouteItem;

import app.log.AppLog;
import app.longlink.send.LongLinkManager;
import app.router.RoutePatternMap;
import app.router.RouteRegistry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class ResetTask implements Runnable {
    public final int taskId;

    @Override // java.lang.Runnable
    public final void run() {
        switch (taskId) {
            case 0:
                // The main-thread check runs before any shared scheduler state is touched.
                PopupScheduler.checkMainThread("resetForLogout");
                AppLog.logDebug("PopupScheduler", "resetForLogout");
                BackgroundTask backgroundTask = PopupScheduler.collectTask;
                if (backgroundTask != null) {
                    // Removes the posted collect task from the main handler so a collect window
                    // cannot fire after the reset.
                    PopupScheduler.mainHandler.removeCallbacks(backgroundTask);
                }
                PopupScheduler.collectTask = null;
                PopupScheduler.cancelPrepareTimeout();
                // Every queued task's listeners get DENIED before the queue is cleared; clearing
                // first would drop them without any callback.
                Iterator it = ((ArrayList) PopupScheduler.queue.getEntries()).iterator();
                while (it.hasNext()) {
                    PopupScheduler.fireCallbacks((PopupTask) it.next(), PopupPermission.DENIED);
                }
                ((ArrayList) PopupScheduler.queue.getEntries()).clear();
                // Clearing the current page, locked pages and last-shown times means the next
                // session starts with no page lock and no display history.
                PopupScheduler.currentPage = null;
                PopupScheduler.lockedPages.clear();
                PopupScheduler.lastShownTimes.clear();
                break;
            case 1:
                Log.d("RunCameraFragment", "");
                break;
            case 2:
                RoutePatternMap<RouteItem> routePatternMap = RouteRegistry.routes;
                // TheRouter runs the navigations queued before its route table was ready.
                NavigatorKt.sendPendingNavigator();
                break;
            default:
                // Always passes true as the foreground flag, whatever the current state is.
                LongLinkManager.onAppStatusChanged(LongLinkManager.INSTANCE, true);
                break;
        }
    }

    public ResetTask(int i7) {
        this.taskId = i7;
    }
}
