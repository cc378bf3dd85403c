package app.monitor;

import threadpool.WaterLevel;

/**
 * One check of a plugin's sample: evaluate returns the water level it finds.
 */
public abstract class WaterLevelStrategy {
    public final PluginBase plugin;

    public WaterLevelStrategy(PluginBase plugin) {
        this.plugin = plugin;
    }

    public abstract WaterLevel evaluate();
}
