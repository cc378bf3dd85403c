/*
 * Base rejection handler for thread pools. It counts rejections, logs the rejected task's name and
 * notifies the default TaskDispatcher scheduler. At most once per ten minutes per pool, it copies
 * the pool's running and queued tasks into a ThreadPoolDumpTask launched on the default
 * dispatcher. Subclasses override handleRejection, call this version first and then decide the
 * task's fate. Apart from marking a ManagedTask trackable, this class leaves the rejected task
 * alone. The dump throttle lives in ThreadTaskMonitor.taskStartTimes, keyed by pool name and
 * shared by every handler.
 */
package app.threadpool;

import app.download.task.DownloadTask;
import app.download.task.FlushCallbackKt;
import app.download.task.TaskComparator;
import app.download.task.ThreadPoolDumpTask;
import app.download.task.ThreadTaskMonitor;
import app.queue.TaskDispatcher;
import app.threadpool2.ManagedTask;
import app.threadpool2.PrioritizedTask;
import app.threadpool3.LightThreadPoolExecutor;
import app.threadpool3.PoolStatsSource;
import app.threads.PoolMonitor;
import app.threads.ThreadLog;

import com.dorbevo.sigma.run.notification.AttributionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.collections.CollectionsKt;

public class ReportingRejectHandler implements RejectedExecutionHandler, RejectCounter {

    /**
     * Incremented on every handleRejection call that reaches this class; it is atomic because
     * pools may reject from several threads at once.
     */
    public final AtomicInteger rejectedCount;
    public final String threadPoolName;
    /**
     * Name of the most recently rejected task, reset to NOT_SET at the start of each rejection;
     * when rejections run concurrently, the last write wins.
     */
    public String taskName;

    public ReportingRejectHandler(String threadPoolName) {
        super();
        this.threadPoolName = threadPoolName;
        rejectedCount = new AtomicInteger(0);
        taskName = "";
    }

    @Override
    public final int getRejectedCount() {
        return rejectedCount.get();
    }

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor tpe) {
        handleRejection(r, tpe);
    }

    public void handleRejection(Runnable r, ThreadPoolExecutor tpe) {

        rejectedCount.incrementAndGet();
        String currentTaskName = "NOT_SET";
        taskName = currentTaskName;
        // Only a ManagedTask supplies a name. It is flagged trackable, and the registered pool
        // with this handler's name, if there is one, gets onReset.
        if (r instanceof ManagedTask) {
            ManagedTask<?> managedTask = (ManagedTask<?>) r;
            currentTaskName = managedTask.getTaskName();
            taskName = currentTaskName;
            managedTask.setTrackable(true);
            PoolStatsSource threadPool = PoolMonitor.findRegisteredPool(threadPoolName);
            if (threadPool != null) {
                threadPool.onReset();
            }
        }
        String classFullName = getClass().getName();
        // The scheduler notice and the first log line are wrapped so that a failure in either
        // still lets the rest of the handling run.
        try {
            TaskDispatcher.defaultScheduler.notifyRejected();
            ThreadLog.logInfo(classFullName + ".rejectedExecution, 1, threadPoolName = " + threadPoolName + ", taskName = " + currentTaskName + ", rejectedTaskNum = " + rejectedCount.get());
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Debug mode logs the tracking flags; the value printed as the sampling flag is the same
        // monitorEnabled field as the report flag.
        if (AttributionHelper.debugMode) {
            SimpleDateFormat simpleDateFormat = ThreadTaskMonitor.timestampFormat;
            ThreadLog.logInfo(classFullName + ".rejectedExecution, 2, isTargetThreadPool(" + threadPoolName + ") = " + ThreadTaskMonitor.isTrackedTask(threadPoolName) + ", isEnableReport() = " + ThreadTaskMonitor.monitorEnabled + ", TaskSnapshotReporter.isSamplingHit = " + ThreadTaskMonitor.monitorEnabled);
        } else {
            ThreadLog.logInfo(classFullName + ".rejectedExecution, 2");
        }
        // Runs on every rejection; the time check inside keeps the dump itself rare.
        tryDumpAllTaskInfo(threadPoolName);
    }

    /**
     * Reads the pool's last dump time, or 0 if none is stored. When more than 600000 ms have
     * passed, it claims the slot atomically so that only one concurrent rejection per pool builds
     * a dump. Example: a last dump at 1000000 and a current time of 1700000 give 700000, which is
     * above 600000, so the dump proceeds and the stored time becomes the current time.
     */
    private void tryDumpAllTaskInfo(String threadPoolName) {
        SimpleDateFormat simpleDateFormat = ThreadTaskMonitor.timestampFormat;
        String str = threadPoolName;
        Long forEach = 0L;
        ConcurrentHashMap<String, Long> concurrentHashMap = ThreadTaskMonitor.taskStartTimes;
        Long stored = concurrentHashMap.get(str);
        Long orDefault = stored;
        if (orDefault == null) {
            orDefault = forEach;
        }
        // With no stored time the interval is the whole epoch time in milliseconds, so the first
        // rejection on a pool always passes the threshold.
        long intervalMs = System.currentTimeMillis() - orDefault;
        ThreadLog.logDebug("tryDumpAllTaskInfo, 1, threadPoolName = " + threadPoolName + ", intervalMs = " + intervalMs);
        // Dump at most once every ten minutes per thread pool
        if (intervalMs > 600000) {
            ThreadLog.logInfo("tryDumpAllTaskInfo, 2, threadPoolName = " + threadPoolName);
            long now = System.currentTimeMillis();
            // putIfAbsent handles a first dump, and replace only succeeds against the exact value
            // read earlier. A thread that loses this race returns without dumping.
            boolean claimed = stored == null
                    ? concurrentHashMap.putIfAbsent(threadPoolName, now) == null
                    : concurrentHashMap.replace(threadPoolName, stored, now);
            if (!claimed) {
                return;
            }
            kotlin.jvm.functions.Function2<String, String, kotlin.Unit> flushCallback = FlushCallbackKt.getFlushCallback();
            ThreadLog.logInfo("dumpAllTaskInfo, 1");
            // Pools not selected for tracking skip the snapshot, but their timestamp has already
            // been moved forward above.
            if (ThreadTaskMonitor.shouldTrackTask(threadPoolName)) {
                ThreadLog.logInfo("dumpAllTaskInfo, 2");
                ArrayList<DownloadTask> executingTaskList;
                // With monitoring off both lists stay empty, yet a tracked pool still gets a dump
                // task launched.
                if (!ThreadTaskMonitor.monitorEnabled) {
                    executingTaskList = new ArrayList<>();
                } else {
                    PoolStatsSource threadPool = PoolMonitor.findRegisteredPool(threadPoolName);
                    if (!(threadPool instanceof LightThreadPoolExecutor)) {
                        ThreadLog.logWarn("getExecutingTaskReportInfoListFromThreadPoolQueue, threadPool is not LightThreadPoolExecutor<*>, threadPool = "
                                + threadPool + ", threadPoolName = " + threadPoolName);
                        executingTaskList = new ArrayList<>();
                    } else {
                        executingTaskList = new ArrayList<>();
                        // Copies each running task's name, id, priority, enqueue and start times
                        // and trackable flag into a DownloadTask while holding the pool object's
                        // lock.
                        synchronized (threadPool) {
                            for (Iterator iterator = ((LightThreadPoolExecutor<?>) threadPool).runningTasks.values().iterator(); iterator.hasNext();) {
                                PrioritizedTask prioritizedTask = (PrioritizedTask) iterator.next();
                                DownloadTask task = new DownloadTask(prioritizedTask.getTaskName(), prioritizedTask.getTaskId(), prioritizedTask.getPriority(),
                                        prioritizedTask.getInfo().getEnqueueTimeInMs(), prioritizedTask.getInfo().getStartTimeInMs(), prioritizedTask.getTrackable());
                                // The task's thread id is carried in the contentLength field, and
                                // its error in the error field.
                                task.contentLength = prioritizedTask.getThreadId();
                                task.error = prioritizedTask.getError();
                                ThreadLog.logDebug("getExecutingTaskReportInfoListFromThreadPoolQueue, it.mCreateStack = " + prioritizedTask.getError());
                                executingTaskList.add(task);
                            }
                        }
                        // Sorted with TaskComparator only when there are at least two entries.
                        if (executingTaskList.size() > 1) {
                            CollectionsKt.sortWith(executingTaskList, new TaskComparator<>());
                        }
                    }
                }
                ArrayList<DownloadTask> waitingTaskList;
                if (!ThreadTaskMonitor.monitorEnabled) {
                    waitingTaskList = new ArrayList<>();
                } else {
                    PoolStatsSource threadPool = PoolMonitor.findRegisteredPool(threadPoolName);
                    if (!(threadPool instanceof LightThreadPoolExecutor)) {
                        ThreadLog.logWarn("getWaitingTaskReportInfoListFromThreadPoolQueue, threadPool is not LightThreadPoolExecutor<*>, threadPool = "
                                + threadPool + ", threadPoolName = " + threadPoolName);
                        waitingTaskList = new ArrayList<>();
                    } else {
                        // Walks the executor's work queue; queued tasks have not started, so their
                        // start time is recorded as -1.
                        Iterable<?> taskQueue = ((LightThreadPoolExecutor<?>) threadPool).getWorkQueue();
                        if (taskQueue == null) {
                            ThreadLog.logWarn("cloneThreadPoolTaskQueue, taskQueue is null");
                            waitingTaskList = new ArrayList<>();
                        } else {
                            waitingTaskList = new ArrayList<>();
                            for (Runnable queued : (Iterable<Runnable>) taskQueue) {
                                if (queued instanceof PrioritizedTask) {
                                    PrioritizedTask prioritizedTask = (PrioritizedTask) queued;
                                    DownloadTask task = new DownloadTask(prioritizedTask.getTaskName(), prioritizedTask.getTaskId(), prioritizedTask.getPriority(),
                                            prioritizedTask.getInfo().getEnqueueTimeInMs(), -1L, prioritizedTask.getTrackable());
                                    task.error = prioritizedTask.getError();
                                    waitingTaskList.add(task);
                                    continue;
                                }
                                // Entries that are not PrioritizedTask are logged by class name
                                // and left out of the snapshot.
                                ThreadLog.logWarn("cloneThreadPoolTaskQueue, taskQueue contains non XYFutureTask: "
                                        .concat(queued.getClass().getName()));
                            }
                            ThreadLog.logInfo("allTaskInQueue.size = " + waitingTaskList.size());
                        }
                    }
                }
                // The report is handed to the default dispatcher so the rejecting thread returns
                // without building it.
                TaskDispatcher.launchDefault("dumpAllTaskInfo", new ThreadPoolDumpTask(threadPoolName, flushCallback, executingTaskList, waitingTaskList));
            }
        }
    }

}
