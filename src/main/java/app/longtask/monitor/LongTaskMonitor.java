/*
 * Decides whether a task running in a thread pool is reported as a long task and builds the
 * report. reportLongTask checks needReport, which samples and filters the creating and the
 * executing pool names, then compares elapsed time with getThresholdMs, and only then fills a
 * LongTaskApmInfo with both pool names, the creation stack and, for unfinished tasks, the running
 * thread's stack, logs it and hands it to TaskDispatcher.defaultScheduler. Per-pool sampling
 * results and thresholds are cached in two static maps for the life of the process, so
 * configuration for an already-seen pool is not consulted again.
 */
package app.longtask.monitor;

import app.queue.TaskDispatcher;
import app.threadpool2.PrioritizedTask;
import app.threads.ThreadLog;
import app.threads.ThreadUtils2;

import com.dorbevo.sigma.run.notification.AttributionHelper;
import com.lorvodex.thread_lib.monitor.long_task.LongTaskConfig;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 长任务监控类
 */
public final class LongTaskMonitor {

    /**
     * 默认的长任务监控配置。
     */
    public static final LongTaskConfig defaultConfig = new LongTaskConfig();

    /**
     * 当前使用的长任务监控配置，即 defaultConfig。
     */
    public static final LongTaskConfig activeConfig = defaultConfig;

    /**
     * 用于存储线程池名称是否需要上报的缓存映射。
     * 键为线程池名称，值为是否需要上报的布尔值。
     */
    public static final Map<String, Boolean> needReportCache = new LinkedHashMap<>();

    /**
     * 用于存储线程池名称对应的超时阈值的缓存映射。
     * 键为线程池名称，值为超时阈值（毫秒）。
     */
    public static final Map<String, Long> thresholdCache = new LinkedHashMap<>();

    /**
     * 获取任务执行线程池对应的长任务阈值（以毫秒为单位）。
     * 如果线程池在配置中没有自己的阈值，则使用默认阈值，且阈值至少为 1000 毫秒。
     *
     * @param task 指定的任务
     * @return 如果线程池名称为空则返回 Long.MAX_VALUE，否则为阈值
     */
    public static long getThresholdMs(PrioritizedTask task) {
        final String threadPoolName = task.getCurrentPoolName();
        // 如果线程池名称为空，返回最大值
        boolean isPoolNameEmpty = threadPoolName.length() == 0;
        if (isPoolNameEmpty) {
            // Long.MAX_VALUE is beyond any int elapsed time, so tasks whose current pool name is
            // empty are never reported.
            return Long.MAX_VALUE;
        }
        // 从缓存中获取阈值
        Long threshold = thresholdCache.get(threadPoolName);
        // On a cache miss the pool's own configured threshold is used if present, else the
        // default, then floored at 1000 ms: a pool set to 300 ms gets 1000 ms, one set to 5000 ms
        // keeps 5000 ms.
        if (threshold == null) {
            // 从配置中获取该线程池的阈值
            final Long configuredThresholdMs =
                    activeConfig.getSinglePoolLongTaskConfigMap()
                            .get(threadPoolName) != null ? activeConfig.getSinglePoolLongTaskConfigMap()
                            .get(threadPoolName).getLongTaskThresholdMs() : null;
            // 如果线程池没有自己的阈值，则使用默认阈值
            threshold = configuredThresholdMs != null
                    ? configuredThresholdMs
                    : activeConfig.getDefaultLongTashThresholdMs();
            // 阈值至少为 1000 毫秒
            threshold = Math.max(threshold, 1000L);
            // 将阈值存入缓存
            thresholdCache.put(threadPoolName, threshold);
        }
        return threshold;
    }


    /**
     * 判断该任务的创建线程池或执行线程池是否需要上报。
     *
     * @param task 要检查的任务
     * @return 是否需要上报
     */
    public static boolean needReport(PrioritizedTask task) {
        // A task qualifies if either the pool that created it or the pool now running it passes.
        return needReportForPool(task.getPoolName()) || needReportForPool(task.getCurrentPoolName());
    }

    /**
     * 判断给定线程池是否应该被监控。
     *
     * @param threadPoolName 要检查的线程池名称
     * @return 如果需要上报则为 true，否则为 false
     */
    public static boolean needReportForPool(String threadPoolName) {
        // 仍使用默认配置时不上报
        if (activeConfig == defaultConfig) {
            // While activeConfig is the very same object as defaultConfig, nothing is sampled or
            // cached and every pool gets false.
            return false;
        }
        // 从缓存中获取是否需要上报的标志
        Boolean needReport = needReportCache.get(threadPoolName);
        // Decided once per pool name, not per task, and a false result is cached too, so a pool
        // that misses sampling stays unreported for the rest of the process; a hit also needs the
        // name in the target pool set.
        if (needReport == null) {

            // When AttributionHelper.sdkInitialized is set the pool counts as sampled without a
            // random draw; otherwise the ratio decides: 1 or more always hits, 0 or less never
            // does, and 0.25 hits with a one-in-four chance.
            boolean isSamplingHit = AttributionHelper.sdkInitialized;
            if (!isSamplingHit) {
                // 从配置中获取该线程池的监控比例
                float monitorRatio = activeConfig.getSinglePoolLongTaskConfigMap().get(threadPoolName) != null ? activeConfig.getSinglePoolLongTaskConfigMap().get(threadPoolName).getMonitorRatio() : activeConfig.getDefaultMonitorRatio();

                // 如果比例大于等于1或随机数小于比例，则采样命中
                if (monitorRatio >= 1 || (monitorRatio > 0 && Math.random() < monitorRatio)) {
                    isSamplingHit = true;
                }
            }
            // 确定是否需要上报
            needReport = isSamplingHit && activeConfig
                    .getTargetThreadPoolSet()
                    .contains(threadPoolName);
            if (AttributionHelper.debugMode) {
                ThreadLog.logDebug("LongTaskMonitor.needReport, needReport = " + needReport + ", " +
                        "isSamplingHit = " + isSamplingHit + ", threadPoolName = [" + threadPoolName +
                        "], targetThreadPoolSet.contains(" + threadPoolName + ") = " + activeConfig
                        .getTargetThreadPoolSet()
                        .contains(threadPoolName));
            }
            // 将结果存入缓存
            needReportCache.put(threadPoolName, needReport);
        }
        return needReport;
    }

    /**
     * 上报长任务信息。
     * <p>
     * 如果任务需要上报且执行时间达到阈值，则生成长任务信息并上报。
     *
     * @param task     要上报的任务
     * @param isFinish 任务是否已完成
     */
    public static void reportLongTask(PrioritizedTask task, boolean isFinish) {
        // 如果不需要上报，直接返回
        if (!needReport(task)) {
            return;
        }
        // 获取任务的阈值
        long thresholdMs = getThresholdMs(task);
        // 如果阈值为0或小于0，直接返回
        if (thresholdMs <= 0L) {
            return;
        }
        // 获取任务的执行时间
        int elapsedMs = 0;
        // Takes the info's finish-time value as is when it is positive, else now minus the start
        // time if the task has started, else 0, which stays below every threshold; the int cast
        // wraps for spans past Integer.MAX_VALUE ms.
        if (task.getInfo().getFinishTimeInMs() > 0L) {
            elapsedMs = (int) task.getInfo().getFinishTimeInMs();
        } else if (task.getInfo().getStartTimeInMs() > 0L) {
            elapsedMs = (int) (System.currentTimeMillis() - task.getInfo().getStartTimeInMs());
        }

        // 如果执行时间小于阈值，直接返回
        if (elapsedMs < thresholdMs) {
            return;
        }
        // 创建任务的长任务信息
        LongTaskApmInfo longTaskApmInfo = new LongTaskApmInfo(task.getTaskName(), task.getTaskId());
        // 设置执行线程池的名字
        longTaskApmInfo.exeThreadPoolName = task.getCurrentPoolName();
        // 设置创建线程池的名字
        longTaskApmInfo.createThreadPoolName = task.getPoolName();
        // 设置是否完成
        longTaskApmInfo.hasFinished = isFinish;

        // Recomputed for the report, so for a running task exeDurationMs reflects this later clock
        // reading, not the one that passed the threshold check.
        elapsedMs = 0;
        if (task.getInfo().getFinishTimeInMs() > 0L) {
            elapsedMs = (int) task.getInfo().getFinishTimeInMs();
        } else if (task.getInfo().getStartTimeInMs() > 0L) {
            elapsedMs = (int) (System.currentTimeMillis() - task.getInfo().getStartTimeInMs());
        }
        longTaskApmInfo.exeDurationMs = elapsedMs;

        // 获取创建堆栈字符串
        Throwable createThrowable = task.getCreateThrowable();
        String createStackStr;
        if (createThrowable == null) {
            createStackStr = "null";
        } else {
            try {
                // 将精简后的堆栈拼接成字符串
                List<StackTraceElement> elements = ThreadUtils2.filteredStackTrace(createThrowable, 15, new String[0]);
                StringBuilder builder = new StringBuilder(createThrowable.toString());
                for (StackTraceElement element : elements) {
                    builder.append("\n\tat ");
                    builder.append(element.getClassName());
                    builder.append(".");
                    builder.append(element.getMethodName());
                    builder.append("(");
                    String fileName = element.getFileName();
                    if (fileName == null) {
                        fileName = "Unknown Source";
                    }
                    builder.append(fileName);
                    builder.append(":");
                    builder.append(element.getLineNumber());
                    builder.append(")");
                }
                createStackStr = builder.toString();
            } catch (Throwable e) {
                // Any failure while formatting is caught and stored as the stack text, so the
                // report still goes out.
                createStackStr = "throwable2StrWithShrink occurs exception: " + e.getClass().getCanonicalName() + ", "
                        + e.getMessage();
            }
        }
        longTaskApmInfo.createStackStr = createStackStr;
        // 获取执行堆栈字符串
        if (!isFinish) {
            // Only unfinished tasks with a recorded thread id get an execution stack; if the
            // thread reference is missing or cleared, null is passed to threadStackTrace.
            if (task.getThreadId() != -1L) {
                Reference threadRef = task.getRunnerThread();
                longTaskApmInfo.exeStackStr = ThreadUtils2.threadStackTrace(
                        threadRef != null ? (Thread) threadRef.get() : null, new String[0]);
            }
        }
        // 打印
        ThreadLog.logInfo("doReportLongTask, longTaskApmInfo = " + longTaskApmInfo);
        // 上报长任务信息
        TaskDispatcher.defaultScheduler.reportLongTask(longTaskApmInfo);
    }


}
