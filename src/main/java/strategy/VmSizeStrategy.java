/*
 * On ARM devices, divides the process's current virtual size by a 3 GB or 4 GB ceiling and maps
 * the ratio through the configured VM-size threshold. A level other than NORMAL runs the plugin's
 * trim hook, listener notification and heap trim.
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
 * trim memory when virtual memory gets close to its limit,
 * 3GB, or 4GB when the reported value is over 3GB
 */
public final class VmSizeStrategy extends WaterLevelStrategy {
    public VmSizeStrategy(MemoryMonitorPlugin plugin) {
        super(plugin);
    }

    @Override
    public final WaterLevel evaluate() {
        if (!(this.plugin instanceof MemoryMonitorPlugin)) return WaterLevel.WATER_LEVEL_NORMAL;
        // Other architectures always report NORMAL without reading process stats.
        if (!RuntimeInfo.isArmDevice()) return WaterLevel.WATER_LEVEL_NORMAL; // only arm Devices
        float curVmSizeKB = RuntimeInfo.procStats.vmSizeKB;
        // The peak size only chooses the ceiling; it is not itself the denominator.
        float vmSizeKBThreshold = RuntimeInfo.procStats.vmPeakKB;
        // Values are in KB: a peak above 3145728 KB (3 GB) selects 4194304 KB (4 GB), otherwise
        // 3145728 KB is used.
        if (vmSizeKBThreshold > 3 * 1024 * 1024) {
            vmSizeKBThreshold = 4 * 1024 * 1024;
        } else {
            vmSizeKBThreshold = 3 * 1024 * 1024;
        }
        // With 2800000 KB in use and a peak of 3000000 KB the ceiling is 3145728 KB, so the rate
        // is about 0.89.
        float rate = curVmSizeKB / vmSizeKBThreshold;

        WaterLevel level = ((MemoryMonitorPlugin) this.plugin).getConfig().getVmSizeThreshold().levelOf(rate);
        AppLog.logDebug("Scalpel", "vmSizeThreshold rate=" + rate + ","
                + "level=" + level);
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
            ((MemoryMonitorPlugin) this.plugin).trimHeapIfNeeded(); // 触发Trim操作
        }
        return level;
    }
}
