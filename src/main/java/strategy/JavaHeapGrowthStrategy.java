/*
 * Measures how much the used Java heap grew since the previous evaluation and, when that growth in
 * MB reaches a configured level, calls the plugin's trim hook and every copied TriggerListener
 * before storing the new baseline.
 */
package strategy;

import app.monitor.WaterLevelStrategy;
import app.monitor.TriggerDispatcher;
import app.monitor.TriggerListener;
import threadpool.WaterLevel;

import app.log.AppLog;
import app.memory.MemoryMonitorPlugin;
import app.memory.RuntimeInfo;

import java.util.ArrayList;

/**
 * java memory grow in short time, so need take a memory trim
 */
public final class JavaHeapGrowthStrategy extends WaterLevelStrategy {

    /**
     * Used heap recorded at the previous evaluation; 0 or below means no baseline yet.
     */
    public long lastJavaHeap = 0;

    public JavaHeapGrowthStrategy(MemoryMonitorPlugin plugin) {
        super(plugin);
    }

    @Override
    public final WaterLevel evaluate() {
        if (!(this.plugin instanceof MemoryMonitorPlugin)) return WaterLevel.WATER_LEVEL_NORMAL;
        // The first call only records a baseline and reports NORMAL; if usedMemory is itself 0,
        // the next call does the same.
        if (lastJavaHeap <= 0) { // ignore check
            lastJavaHeap = RuntimeInfo.memoryState.usedMemory;
            return WaterLevel.WATER_LEVEL_NORMAL;
        }

        // calc increased Java heap memory
        long increased = RuntimeInfo.memoryState.usedMemory - lastJavaHeap;
        // Bytes to MB: 52428800 bytes of growth gives 50.0, and a shrinking heap gives a negative
        // value.
        float increaseMB = increased / 1024f / 1024f;
        AppLog.logDebug("Scalpel", "HugeMemoryStrategy javaHeap increase " + increaseMB + " MB in short time");

        WaterLevel level = ((MemoryMonitorPlugin) this.plugin).getConfig().getHugeMemIncThreshold().levelOf(increaseMB);
        if (level != WaterLevel.WATER_LEVEL_NORMAL) {
            // notify the registered listeners
            this.plugin.onTrimTriggered();
            ArrayList<TriggerListener> listeners = new ArrayList<>();
            synchronized (TriggerDispatcher.lock) {
                listeners.addAll(TriggerDispatcher.listeners);
            }
            for (TriggerListener listener : listeners) {
                listener.onTrigger();
            }
        }
        // The baseline is replaced on every evaluated call, triggered or not, so each call
        // measures growth since the last one.
        lastJavaHeap = RuntimeInfo.memoryState.usedMemory;
        return level;
    }
}
