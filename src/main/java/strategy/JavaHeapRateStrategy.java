/*
 * Compares the Java heap's used ratio against the configured threshold and, on any level other
 * than NORMAL, notifies the plugin and each copied TriggerListener, then asks the plugin to trim
 * the heap.
 */
package strategy;

import app.monitor.WaterLevelStrategy;
import app.monitor.WaterLevelThreshold;
import app.monitor.PluginBase;
import app.monitor.TriggerDispatcher;
import app.monitor.TriggerListener;
import threadpool.WaterLevel;

import app.log.AppLog;
import app.memory.MemoryMonitorPlugin;
import app.memory.RuntimeInfo;

import java.util.ArrayList;

/**
 * DVM/ART java memory rate detect!
 */
public final class JavaHeapRateStrategy extends WaterLevelStrategy {

    public JavaHeapRateStrategy(MemoryMonitorPlugin plugin) {
        super(plugin);
    }

    @Override
    public final WaterLevel evaluate() {
        PluginBase plugin = this.plugin;
        if (!(plugin instanceof MemoryMonitorPlugin)) return WaterLevel.WATER_LEVEL_NORMAL;
        // detect java memory
        WaterLevelThreshold javaHeapRateThreshold = ((MemoryMonitorPlugin) plugin).getConfig().getJavaHeapRateThreshold();
        // usedRatio is passed as it stands, so its scale must match the units the threshold was
        // configured in.
        WaterLevel level = javaHeapRateThreshold.levelOf(RuntimeInfo.memoryState.usedRatio);
        AppLog.logDebug("Scalpel", "javaHeapRateThreshold level=" + level
                + " rate=" + RuntimeInfo.memoryState.usedRatio);
        if (level != WaterLevel.WATER_LEVEL_NORMAL) {
            // notify the registered listeners
            this.plugin.onTrimTriggered();
            // Listeners are copied under TriggerDispatcher.lock, so callbacks run without the
            // lock, and a listener that registers or unregisters during a callback does not
            // disturb this loop.
            ArrayList<TriggerListener> listeners = new ArrayList<>();
            synchronized (TriggerDispatcher.lock) {
                listeners.addAll(TriggerDispatcher.listeners);
            }
            for (TriggerListener listener : listeners) {
                listener.onTrigger();
            }
            ((MemoryMonitorPlugin) this.plugin).trimHeapIfNeeded(); // 触发Trim操作
        }
        // The computed level is returned whether or not trimming ran.
        return level;
    }
}
