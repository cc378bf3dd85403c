/*
 * Runs one memory-health sampling cycle and then reschedules itself. Under the RuntimeInfo lock it
 * refreshes Java heap figures, process stats, total PSS, the system memory rate and the descriptor
 * count, then logs and stores a snapshot. It then notifies a copy of the sample listeners and asks
 * the strategies, in order, for a water level. From that level and the launch timing it picks the
 * next delay and reposts itself while the plugin is started. Last, it updates the launch duration
 * and stage thresholds and queues the scheduler runnable.
 */
package app.memory;

import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;

import app.config5.ConfigHolder;
import app.log.AppLog;
import app.monitor.LaunchStage;
import app.monitor.MemorySampleListener;
import app.monitor.PluginConfig;
import app.monitor.PluginState;
import app.monitor.ScalpelScheduler;
import app.monitor.ScheduleRunnable;
import app.monitor.StageListType;
import threadpool.WaterLevel;
import app.monitor.WaterLevelStrategy;
import app.network6.NetworkStatsCollector;
import app.priority.PriorityLevel;
import app.queue.DeferredRunnable;
import app.queue.TaskDispatcher;
import app.stats.ApmListener;
import app.stats.StatsReport;
import app.storage.KeyValueStore;
import app.task.ThreadNamingRunnable;
import app.threadpool2.ThreadType;
import app.threads.ThreadUtils2;
import com.lorvodex.utils.XYUtilsCenter;
import strategy.FdLimitStrategy;
import strategy.IdleTrimStrategy;
import strategy.JavaHeapGrowthStrategy;
import strategy.JavaHeapRateStrategy;
import strategy.ProcMemoryStrategy;
import strategy.VmSizeStrategy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MemoryMonitor extends ThreadNamingRunnable {
    public final MemoryMonitorPlugin config;
    /**
     * The list is evaluated in order and the first non-normal result wins, so its order sets each
     * strategy's priority.
     */
    public final List<WaterLevelStrategy> stages;
    /**
     * Holds the level chosen by the most recent execute, which overwrites it after the strategies
     * run.
     */
    public WaterLevel waterLevel;

    public MemoryMonitor(MemoryMonitorPlugin memoryMonitor2) {
        super("MemoryMonitor", PriorityLevel.NORMAL);
        this.config = memoryMonitor2;
        this.waterLevel = WaterLevel.WATER_LEVEL_NORMAL;
        this.stages = kotlin.collections.CollectionsKt.listOf(new WaterLevelStrategy[]{
                new FdLimitStrategy(memoryMonitor2),
                new IdleTrimStrategy(memoryMonitor2),
                new JavaHeapRateStrategy(memoryMonitor2),
                new JavaHeapGrowthStrategy(memoryMonitor2),
                new VmSizeStrategy(memoryMonitor2),
                new ProcMemoryStrategy(memoryMonitor2)
        });
    }

    @Override
    public void execute() {
        AppLog.logDebug("Scalpel", "MemoryMonitor execute ");
        synchronized (RuntimeInfo.INSTANCE) {
            RuntimeInfo.memoryState.maxMemory = Runtime.getRuntime().maxMemory();
            RuntimeInfo.memoryState.totalMemory = Runtime.getRuntime().totalMemory();
            RuntimeInfo.memoryState.freeMemory = Runtime.getRuntime().freeMemory();
            RuntimeInfo.memoryState.usedMemory = RuntimeInfo.memoryState.totalMemory - RuntimeInfo.memoryState.freeMemory;
            // This is the used share of the heap ceiling; for example, 192 MB used of 256 MB max
            // gives 0.75.
            RuntimeInfo.memoryState.usedRatio = (RuntimeInfo.memoryState.usedMemory * 1.0f) / RuntimeInfo.memoryState.maxMemory;
            Handler handler = ThreadUtils2.mainHandler;
            int myPid = android.os.Process.myPid();
            StatsReport statsReport = NetworkStatsCollector.readProcessInfo(myPid);
            // Each report getter is tied to one field by position, so this mapping must stay in
            // step with what readProcessInfo fills.
            RuntimeInfo.procStats.vmSizeKB = statsReport.getFifthCount();
            RuntimeInfo.procStats.vmRSSKB = statsReport.getSixthCount();
            RuntimeInfo.procStats.vmHWMKB = statsReport.getSeventhCount();
            RuntimeInfo.procStats.vmPeakKB = statsReport.getFourthCount();
            RuntimeInfo.procStats.threadCount = statsReport.getSecondCount();
            RuntimeInfo.procStats.threadPoolCount = statsReport.getFirstCount();
            // For example, counts of 120 and 30 give a threadDelta of 90.
            RuntimeInfo.procStats.threadDelta = RuntimeInfo.procStats.threadCount - RuntimeInfo.procStats.threadPoolCount;
            Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
            Debug.getMemoryInfo(memoryInfo);
            ProcStatus procStatus = RuntimeInfo.procStats;
            // A summary.total-pss value that does not parse as an int is stored as 0.
            Integer totalPss = kotlin.text.StringsKt.toIntOrNull(memoryInfo.getMemoryStat("summary.total-pss"));
            procStatus.totalPssKB = totalPss != null ? totalPss.intValue() : 0;
            File file = new File("/proc/meminfo");
            MemInfoLineParser memInfoLineParser = MemInfoLineParser.INSTANCE;
            Charset charset = kotlin.text.Charsets.UTF_8;
            Object result;
            try {
                // Each line of /proc/meminfo goes to MemInfoLineParser. A read failure is caught
                // and only printed below, so sampling carries on with the values procMemInfo
                // already has.
                kotlin.io.TextStreamsKt.forEachLine(
                        new BufferedReader(new InputStreamReader(new FileInputStream(file), charset)), memInfoLineParser);
                result = kotlin.Unit.INSTANCE;
            } catch (Throwable th) {
                result = kotlin.ResultKt.createFailure(th);
            }
            Throwable failure = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
            if (failure != null) {
                failure.printStackTrace();
            }
            // The rate is the used share of system memory: 3,000,000 kB available of 8,000,000 kB
            // total gives 1 - 0.375 = 0.625. An available figure of zero or less gives 0.
            RuntimeInfo.procMemInfo.setRate(RuntimeInfo.procMemInfo.getAvailableInKb() <= 0 ? 0.0f : 1.0f - ((RuntimeInfo.procMemInfo.getAvailableInKb() * 1.0f) / RuntimeInfo.procMemInfo.getTotalInKb()));
            RuntimeInfo.sampleCount = RuntimeInfo.countOpenFds();
            AppLog.logDebug("Scalpel", "procStatus=" + RuntimeInfo.procStats + ", javaHeap=" + RuntimeInfo.memoryState + ", procMemInfo=" + RuntimeInfo.procMemInfo + ", fdCount=" + RuntimeInfo.sampleCount);
            // Writes the current snapshot, with the pid, under memory_info in the exp_exit store
            // on every cycle.
            KeyValueStore.create("exp_exit").putString("memory_info", "curpid=" + android.os.Process.myPid() + ",procStatus=" + RuntimeInfo.procStats + ", javaHeap=" + RuntimeInfo.memoryState + ", procMemInfo=" + RuntimeInfo.procMemInfo + ", fdCount=" + RuntimeInfo.sampleCount);
        }
        List<MemorySampleListener> list = PluginConfig.listeners;
        // Listeners are copied under PluginConfig.lock and then called outside it. A callback can
        // therefore change the registry without holding the lock or disturbing this iteration.
        ArrayList arrayList = new ArrayList();
        synchronized (PluginConfig.lock) {
            arrayList.addAll(PluginConfig.listeners);
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((MemorySampleListener) it.next()).onSampled();
        }
        // The level stays normal only when every strategy returns normal.
        WaterLevel level = WaterLevel.WATER_LEVEL_NORMAL;
        Iterator<WaterLevelStrategy> strategyIterator = this.stages.iterator();
        while (strategyIterator.hasNext()) {
            level = strategyIterator.next().evaluate();
            if (level != WaterLevel.WATER_LEVEL_NORMAL) {
                break;
            }
        }
        this.waterLevel = level;
        StringBuilder builder = new StringBuilder("calculateInterval stage ");
        // First configured stage above the launch duration, or MAX_VALUE once past the last one.
        int stage = 0;
        if (!LaunchStage.stageThresholds.isEmpty()) {
            // With thresholds [5000, 20000], a launch of 8000 ms gives 20000 and 25000 ms gives
            // MAX_VALUE. Exactly 20000 ms finds no larger entry and leaves 0, as does an empty
            // list. The value is only logged.
            if (LaunchStage.launchDurationMs > ((Number) kotlin.collections.CollectionsKt.last(LaunchStage.stageThresholds)).intValue()) {
                stage = Integer.MAX_VALUE;
            } else {
                Iterator stageIterator = LaunchStage.stageThresholds.iterator();
                while (stageIterator.hasNext()) {
                    int candidate = ((Number) stageIterator.next()).intValue();
                    if (candidate > LaunchStage.launchDurationMs) {
                        stage = candidate;
                        break;
                    }
                }
            }
        }
        builder.append(stage);
        AppLog.logDebug("Scalpel", builder.toString());
        // Until launchDurationMs exceeds minLaunchDurationMs, the delay stays at 10000 ms whatever
        // the level is.
        long interval = 10000L;
        if (LaunchStage.launchDurationMs > LaunchStage.minLaunchDurationMs) {
            // The configured loop interval replaces 10000 ms only when it is larger, so 10000 ms
            // is a floor before the level divides it.
            if (this.config.getConfig().getLoopIntervalMs() > 10000L) {
                interval = this.config.getConfig().getLoopIntervalMs();
            }
            // Higher water levels sample more often; normal level in background samples less often.
            switch (level) {
                // From a 30000 ms base: warning gives 15000, critical 10000 and complete 6000,
                // while normal in the background gives 60000.
                case WATER_LEVEL_WARNING:
                    interval /= 2L;
                    break;
                case WATER_LEVEL_CRITICAL:
                    interval /= 3L;
                    break;
                case WATER_LEVEL_COMPLETE:
                    interval /= 5L;
                    break;
                default:
                    if (!XYUtilsCenter.isAppForeground()) {
                        interval *= 2L;
                    }
                    break;
            }
        }
        AppLog.logDebug("Scalpel", "calculateInterval " + interval);
        // When the plugin is not in the started state, no next run is posted and the
        // self-rescheduling chain ends.
        boolean started = this.config.pluginState == PluginState.PLUGIN_STARTED;
        if (started) {
            ApmListener scheduler = TaskDispatcher.defaultScheduler;
            ThreadType threadType = ThreadType.SERIAL;
            // A non-positive delay dispatches the next run at once instead of posting it to the
            // internal handler.
            if (interval <= 0L) {
                TaskDispatcher.INSTANCE.execute(this, threadType);
            } else {
                TaskDispatcher.INSTANCE.getInternalHandler().postDelayed(new DeferredRunnable(this, threadType), interval);
            }
        }
        // This is measured after scheduling, so it feeds the next cycle's stage and interval. The
        // first cycle uses whatever launchDurationMs held before.
        LaunchStage.launchDurationMs = SystemClock.elapsedRealtime() - android.os.Process.getStartElapsedRealtime();
        // Thresholds are loaded from the monitor_program_status config only while the list is
        // empty. They are sorted ascending so that the last() check and the first-greater scan
        // above hold.
        if (LaunchStage.stageThresholds.isEmpty()) {
            List thresholds = (List) ConfigHolder.instance.getValue(new ArrayList<>(), "monitor_program_status", new StageListType().getType());
            LaunchStage.stageThresholds = thresholds;
            if (thresholds.size() > 1) {
                Collections.sort(thresholds);
            }
        }
        AppLog.logDebug("Scalpel", "LaunchStage update launchDurationMs=" + LaunchStage.launchDurationMs);
        ScalpelScheduler scalpelScheduler = ScalpelScheduler.INSTANCE;
        TaskDispatcher.INSTANCE.runSerial("scalpel-scheduler", ScheduleRunnable.INSTANCE);
    }
}
