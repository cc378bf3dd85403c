/*
 * Asks a MemoryMonitorPlugin to kill the process if critical whenever the app is in the
 * background, and always reports a NORMAL level.
 */
package strategy;

import app.monitor.WaterLevelStrategy;
import app.monitor.PluginBase;
import threadpool.WaterLevel;

import com.lorvodex.utils.XYUtilsCenter;

import app.memory.MemoryMonitorPlugin;

/**
 * 进入闲置状态但是已经退到后台的进程，尝试关闭进程操作
 */
public final class IdleTrimStrategy extends WaterLevelStrategy {
    public IdleTrimStrategy(MemoryMonitorPlugin scalpelPlugin) {
        super(scalpelPlugin);
    }

    @Override
    public final WaterLevel evaluate() {
        PluginBase plugin = this.plugin;
        // Only a MemoryMonitorPlugin plugin can act here; any other plugin leaves the level unchanged.
        if (!(plugin instanceof MemoryMonitorPlugin)) return WaterLevel.WATER_LEVEL_NORMAL;
        // In the foreground nothing happens and only NORMAL is returned.
        if (!XYUtilsCenter.isAppForeground()) {
            ((MemoryMonitorPlugin) plugin).killProcessIfCritical();
        }
        return WaterLevel.WATER_LEVEL_NORMAL;
    }
}
