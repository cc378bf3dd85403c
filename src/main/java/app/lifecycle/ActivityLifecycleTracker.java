/*
 * Tracks the app's activity lifecycle to derive app-level states and running time totals, and
 * pushes each state change to registered listeners and the default scheduler. Counts of created
 * and started activities decide when the app enters, exits, goes to background and comes back.
 * Configuration changes are kept out through the changingConfig flag that onActivityStopped sets.
 * dispatchStatus updates the shared static timing fields before it notifies anyone, and
 * getAppRunTimeInSec reads those fields to give foreground time in seconds. In debug mode each
 * resume also logs thread and pool statistics.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.dorbevo.sigma.run.notification.AttributionHelper;
import com.lorvodex.utils.XYUtilsCenter;

import app.apm.ThreadApmRecord;
import app.network6.NetworkStatsCollector;
import app.queue.TaskDispatcher;
import app.stats.ApmListener;
import app.task.ThreadNamingRunnable;
import app.threadpool2.TaskMonitorEntry;
import app.threadpool2.TaskRegistry;
import app.threadpool3.LightThreadPoolExecutor;
import app.threadpool3.PoolStatsSnapshot;
import app.threadpool3.ThreadPoolManager;
import app.threads.PoolMonitor;
import app.threads.ThreadLog;
import app.threads.ThreadUtils2;
import app.toptask.TopTaskMonitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Set from isChangingConfigurations on every stop and changed nowhere else, so it stays true
     * through the recreate that follows until the next stop.
     */
    public static boolean changingConfig;
    /**
     * Activities created minus activities destroyed; the steps from 0 to 1 and from 1 to 0 mark
     * app enter and app exit.
     */
    public static int createdCount;
    /**
     * Starts false, so the first activity start does not send BG_TO_FG.
     */
    public static boolean inBackground;
    public static long lastBackgroundTime;
    /**
     * Start of the current foreground stretch in epoch milliseconds; it begins at
     * TaskDispatcher.startTime and is reset on each APP_ENTER and BG_TO_FG.
     */
    public static long lastForegroundTime = TaskDispatcher.startTime;
    public static int startedCount;
    public static final ActivityLifecycleTracker INSTANCE = new ActivityLifecycleTracker();

    /**
     * A concurrent queue, so listeners can be added or removed while dispatchStatus iterates over
     * it.
     */
    public static final ConcurrentLinkedQueue<ActivityStatusListener> listeners = new ConcurrentLinkedQueue();

    /**
     * Background milliseconds summed over finished background stretches; added to at each
     * BG_TO_FG.
     */
    public static long totalBackgroundTime;
    /**
     * Foreground milliseconds summed over finished foreground stretches; added to at each
     * FG_TO_BG.
     */
    public static long totalForegroundTime;

    static {
        new ThreadNamingRunnable("mThreadApmInfoRunnable", app.priority.PriorityLevel.NORMAL) {
            @Override
            public void execute() {
                // Nothing is collected while the app is in background.
                if (ActivityLifecycleTracker.inBackground) {
                    return;
                }
                try {
                    PoolMonitor.instance.getClass();
                    long appRunTimeInSec = ActivityLifecycleTracker.getAppRunTimeInSec();
                    // Reporting waits until the app has spent 600 seconds in foreground in total,
                    // or starts at once in debug mode, where the threshold is 0.
                    long j = AttributionHelper.debugMode ? 0 : 600;
                    if (appRunTimeInSec >= j) {
                        ApmListener listener = TaskDispatcher.defaultScheduler;
                        // Process info is read and recorded before the collector's current stats
                        // are submitted.
                        NetworkStatsCollector.record(NetworkStatsCollector.readProcessInfo(0));
                        NetworkStatsCollector.submit(NetworkStatsCollector.currentStats);
                    }
                    ApmListener listener2 = TaskDispatcher.defaultScheduler;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Foreground run time in whole seconds. While paused (after FG_TO_BG), totalForegroundTime
     * already holds every finished stretch. Otherwise the live stretch since lastForegroundTime is
     * added: with a total of 30000 ms and a stretch begun 10000 ms ago, (now + 30000 − (now −
     * 10000)) / 1000 = 40.
     */
    public static final int getAppRunTimeInSec() {
        int i;
        if (TaskDispatcher.paused) {
            i = (int) (totalForegroundTime / 1000);
        } else {
            i = (int) ((System.currentTimeMillis() + totalForegroundTime - lastForegroundTime) / 1000);
        }
        return i;
    }

    /**
     * Applies one state change in a fixed order: timing fields first, then every listener, then
     * the default scheduler. activity must be non-null because its class name is logged.
     */
    public static void dispatchStatus(Activity activity, AppStatus status) {
        ThreadLog.logDebug("notifyStatus, 1, appStatus = " + status + ", activity = " + activity.getClass().getSimpleName());
        switch (status) {
            case APP_ENTER:
                // Entering resets only the stretch start; the totals are left unchanged.
                lastForegroundTime = System.currentTimeMillis();
                for (ActivityStatusListener listener : listeners) {
                    listener.onAppEnter();
                }
                TaskDispatcher.defaultScheduler.onAppEnter();
                break;
            case APP_EXIT:
                ThreadLog.logDebug("notifyStatus, 2, appRunTimeInSec = " + getAppRunTimeInSec());
                for (ActivityStatusListener listener : listeners) {
                    listener.onAppExit();
                }
                TopTaskMonitor.config.getEnableTopTaskMonitor();
                TaskDispatcher.defaultScheduler.onAppExit();
                break;
            case FG_TO_BG: {
                lastBackgroundTime = System.currentTimeMillis();
                long j = lastForegroundTime;
                // The stretch is added only when a start time exists. A stretch started at 1000
                // and backgrounded at 61000 adds 60000 ms.
                if (j > 0) {
                    totalForegroundTime = (lastBackgroundTime - j) + totalForegroundTime;
                }
                ThreadLog.logDebug("notifyStatus, 3, mPreviousAppTotalFgTime = " + totalForegroundTime);
                for (ActivityStatusListener listener : listeners) {
                    listener.onBackground();
                }
                TaskDispatcher.defaultScheduler.onBackground();
                // paused is set only after the callbacks have run; from here on getAppRunTimeInSec
                // returns the stored total.
                TaskDispatcher.paused = true;
                // Under the registry's lock, pending task entries are dropped and finished entries
                // are kept.
                synchronized (TaskRegistry.instance) {
                    Application application = XYUtilsCenter.currentApplication;
                    for (TaskMonitorEntry entry : TaskRegistry.pendingTasks) {
                        entry.getClass();
                    }
                    TaskRegistry.pendingTasks.clear();
                    for (TaskMonitorEntry entry : TaskRegistry.finishedTasks) {
                        entry.getClass();
                    }
                    break;
                }
            }
            case BG_TO_FG: {
                // One timestamp both opens the new foreground stretch and closes the background
                // one, so the two totals meet without a gap.
                long j2 = lastForegroundTime = System.currentTimeMillis();
                long j3 = lastBackgroundTime;
                if (j3 > 0) {
                    totalBackgroundTime = (j2 - j3) + totalBackgroundTime;
                }
                ThreadLog.logDebug("notifyStatus, 4, mPreviousAppTotalBgTime = " + totalBackgroundTime);
                for (ActivityStatusListener listener : listeners) {
                    listener.onForeground();
                }
                TaskDispatcher.defaultScheduler.onForeground();
                // Clearing paused makes getAppRunTimeInSec count the live stretch again.
                TaskDispatcher.paused = false;
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Rotation trace: the stop sets changingConfig, and the destroy brings the count to 0
        // without APP_EXIT because isChangingConfigurations is true. The recreate then sees a
        // count of 1 with changingConfig still true, so no APP_ENTER is sent either.
        ++ActivityLifecycleTracker.createdCount;
        if (ActivityLifecycleTracker.createdCount == 1 && !changingConfig) {
            dispatchStatus(activity, AppStatus.APP_ENTER);
        }

        activity.getClass();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        --ActivityLifecycleTracker.createdCount;
        // Only a final destroy that is not part of a configuration change ends the app session.
        if (ActivityLifecycleTracker.createdCount == 0 && !activity.isChangingConfigurations()) {
            dispatchStatus(activity, AppStatus.APP_EXIT);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Diagnostics run only in debug mode; each resume logs a full thread and pool dump.
        if (AttributionHelper.debugMode) {
            PoolMonitor monitor = PoolMonitor.instance;
            monitor.getClass();
            long elapsed = (System.currentTimeMillis() - TaskDispatcher.startTime) / 1000L;
            Handler mainHandler = ThreadUtils2.mainHandler;
            // The native thread count is the process's total thread count minus the Java thread
            // count.
            int javaThreads = ThreadUtils2.countSystemThreads();
            int nativeThreads = ThreadUtils2.countThreadsOfProcess(android.os.Process.myPid()) - javaThreads;
            ThreadLog.logDebugTagged("App_Thread", "-------------------------------------------- 使用时长：" + elapsed + "秒, javaThread: " + javaThreads + ", nativeThread: " + nativeThreads + ", totalThread = " + (javaThreads + nativeThreads) + ", threadInPool: " + PoolMonitor.totalPoolSize() + "--------------------------------------------");
            // Per-pool stats are written twice, once under the App_Thread tag and once to the
            // plain debug log.
            for (PoolStatsSnapshot snapshot : (ArrayList<PoolStatsSnapshot>) (ArrayList) monitor.collectAllStats()) {
                ThreadLog.logDebugTagged("App_Thread", snapshot.describeTagged());
            }
            ThreadLog.logDebugTagged("App_Thread", "------------------------------------------------------");
            for (PoolStatsSnapshot snapshot : (ArrayList<PoolStatsSnapshot>) PoolMonitor.snapshotAllPools()) {
                ThreadLog.logDebugTagged("App_Thread", snapshot.describeTagged());
            }
            ThreadLog.logDebugTagged("App_Thread", "-----------------------------------------------------------------------------------------------------------------------------------------------------------------------");
            ThreadLog.logDebug("-------------------------------------------- 使用时长：" + elapsed + "秒, javaThread: " + javaThreads + ", nativeThread: " + nativeThreads + ", totalThread = " + (javaThreads + nativeThreads) + ", threadInPool: " + PoolMonitor.totalPoolSize() + "--------------------------------------------");
            for (PoolStatsSnapshot snapshot : (ArrayList<PoolStatsSnapshot>) (ArrayList) monitor.collectAllStats()) {
                ThreadLog.logDebug(snapshot.describe());
            }
            ThreadLog.logDebug("------------------------------------------------------");
            for (PoolStatsSnapshot snapshot : (ArrayList<PoolStatsSnapshot>) PoolMonitor.snapshotAllPools()) {
                ThreadLog.logDebug(snapshot.describe());
            }
            ThreadLog.logDebug("-----------------------------------------------------------------------------------------------------------------------------------------------------------------------");
            ThreadLog.logDebug("----------------------------------------------------------------------------");
            PoolMonitor.instance.getClass();
            long elapsed2 = (System.currentTimeMillis() - TaskDispatcher.startTime) / 1000L;
            Handler mainHandler2 = ThreadUtils2.mainHandler;
            int javaThreads2 = ThreadUtils2.countSystemThreads();
            int nativeThreads2 = ThreadUtils2.countThreadsOfProcess(android.os.Process.myPid()) - javaThreads2;
            String monitorData = "-------------------------------------------- 使用时长：" + elapsed2 + "秒, javaThread: " + javaThreads2 + ", nativeThread: " + nativeThreads2 + ", totalThread = " + (javaThreads2 + nativeThreads2) + ", threadInPool: " + PoolMonitor.totalPoolSize() + "--------------------------------------------";
            ThreadLog.logDebugTagged("ThreadPoolkWaitApm", monitorData);
            // Sync pools are dumped first, then async pools. A throw while building records ends
            // that group early, but the records built before it are still logged.
            ArrayList threadApmInfo = new ArrayList();
            try {
                Iterator iterator = ThreadPoolManager.syncPools.iterator();
                while (iterator.hasNext()) {
                    threadApmInfo.add(PoolMonitor.buildThreadInfo((LightThreadPoolExecutor) iterator.next()));
                }
            } catch (Throwable t) {
                ThreadLog.logThrowable(t);
            }
            for (ThreadApmRecord record : (ArrayList<ThreadApmRecord>) threadApmInfo) {
                ThreadLog.logDebugTagged("ThreadPoolkWaitApm", record.toString());
            }
            ThreadLog.logDebugTagged("ThreadPoolkWaitApm", "------------------------------------------------------");
            ArrayList asyncPoolInfos = new ArrayList();
            try {
                Iterator iterator2 = ThreadPoolManager.asyncPools.iterator();
                while (iterator2.hasNext()) {
                    asyncPoolInfos.add(PoolMonitor.buildThreadInfo((LightThreadPoolExecutor) iterator2.next()));
                }
            } catch (Throwable t2) {
                ThreadLog.logThrowable(t2);
            }
            for (ThreadApmRecord record : (ArrayList<ThreadApmRecord>) asyncPoolInfos) {
                ThreadLog.logDebugTagged("ThreadPoolkWaitApm", record.toString());
            }
            ThreadLog.logDebugTagged("ThreadPoolkWaitApm", "-----------------------------------------------------------------------------------------------------------------------------------------------------------------------");
            ThreadLog.logDebug("----------------------------------------------------------------------------");
        }

        activity.getClass();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outputBundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The count is raised even during a configuration change, so it stays balanced with the
        // decrement in onActivityStopped.
        ++startedCount;
        if (changingConfig) {
            return;
        }
        // Only a start after FG_TO_BG switches back to foreground. If A is open and B starts, the
        // count becomes 2 and nothing is sent.
        if (inBackground) {
            inBackground = false;
            dispatchStatus(activity, AppStatus.BG_TO_FG);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedCount;
        // A stop caused by a configuration change skips the background check and sets the flag
        // that the following create and start read.
        boolean z = activity.isChangingConfigurations();
        changingConfig = z;
        if (z) {
            return;
        }
        // Trace: A starts B (count 2), then A stops (count 1), so nothing changes. Pressing Home
        // stops B (count 0) and FG_TO_BG is sent once, guarded by inBackground.
        if (startedCount <= 0 && !inBackground) {
            inBackground = true;
            dispatchStatus(activity, AppStatus.FG_TO_BG);
        }
        if (inBackground) {
            ApmListener listener = TaskDispatcher.defaultScheduler;
        }
    }

}
