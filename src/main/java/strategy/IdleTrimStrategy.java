package strategy;

import app.monitor.WaterLevelStrategy;
import app.monitor.PluginBase;
import threadpool.WaterLevel;

import com.lorvodex.utils.XYUtilsCenter;

import app.memory.MemoryMonitor2;

/**
 * 进入闲置状态但是已经退到后台的进程，尝试关闭进程操作
 */
public final class IdleTrimStrategy extends WaterLevelStrategy {
    public IdleTrimStrategy(MemoryMonitor2 scalpelPlugin) {
        super(scalpelPlugin);
    }

    @Override
    public final WaterLevel evaluate() {
        PluginBase plugin = this.plugin;
        // Only a MemoryMonitor2 plugin can act here; any other plugin leaves the level unchanged.
        if (!(plugin instanceof MemoryMonitor2)) return WaterLevel.WATER_LEVEL_NORMAL;
        // The process is killed only while the app is in the background, and the level is always
        // reported as normal.
        if (!XYUtilsCenter.isAppForeground()) {
            ((MemoryMonitor2) plugin).killProcessIfCritical();
        }
        return WaterLevel.WATER_LEVEL_NORMAL;
    }
}
