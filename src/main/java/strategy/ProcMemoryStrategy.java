/*
 * Picks a total-PSS threshold by device class and compares the process's total PSS in KB against
 * it. A level other than NORMAL calls the plugin's trim hook, every copied TriggerListener, and
 * then the plugin's heap trim.
 */
package strategy;

import com.lorvodex.utils.XYUtilsCenter;

import app.log.AppLog;
import app.memory.MemoryMonitorPlugin;
import app.memory.RuntimeInfo;
import devicelevel.DeviceLevelUtils;

import app.monitor.WaterLevelStrategy;
import app.monitor.WaterLevelThreshold;
import app.monitor.TriggerDispatcher;
import app.monitor.TriggerListener;
import threadpool.WaterLevel;

import java.util.ArrayList;

/**
 * checks the total PSS of the process against the configured threshold
 */
public final class ProcMemoryStrategy extends WaterLevelStrategy {
    public ProcMemoryStrategy(MemoryMonitorPlugin plugin) {
        super(plugin);
    }

    @Override
    public final WaterLevel evaluate() {
        if (!(this.plugin instanceof MemoryMonitorPlugin)) {
            return WaterLevel.WATER_LEVEL_NORMAL;
        }
        // The device level is fetched here for logging and again for the branch below.
        AppLog.logDebug("Scalpel", "deviceLevelV2 "
                + DeviceLevelUtils.INSTANCE.getDeviceLevelInfo(XYUtilsCenter.getApplication()).getDeviceLevelV2());
        WaterLevelThreshold procThreshold;
        // low-end devices use their own PSS threshold
        if (DeviceLevelUtils.INSTANCE.getDeviceLevelInfo(XYUtilsCenter.getApplication()).getDeviceLevelV2() <= 2) {
            procThreshold = ((MemoryMonitorPlugin) this.plugin).getConfig().getLowerEndTotalPssThreshold();
        } else {
            procThreshold = ((MemoryMonitorPlugin) this.plugin).getConfig().getDefaultTotalPssThreshold();
        }
        // totalPssKB is in kilobytes, so the threshold's levels are read in KB too.
        WaterLevel level = procThreshold.levelOf(RuntimeInfo.procStats.totalPssKB);
        AppLog.logDebug("Scalpel", "curProcStatus totalPssKB=" + RuntimeInfo.procStats.totalPssKB + ", level=" + level);
        if (level != WaterLevel.WATER_LEVEL_NORMAL) {
            // notify the registered listeners
            this.plugin.onTrimTriggered();
            // The listener snapshot is taken under TriggerDispatcher.lock and iterated outside it.
            ArrayList<TriggerListener> listeners = new ArrayList<>();
            synchronized (TriggerDispatcher.lock) {
                listeners.addAll(TriggerDispatcher.listeners);
            }
            for (TriggerListener listener : listeners) {
                listener.onTrigger();
            }
            ((MemoryMonitorPlugin) this.plugin).trimHeapIfNeeded(); // 触发Trim操作
        }
        // Returns the level even when it stayed NORMAL and nothing was triggered.
        return level;
    }
}
