package app.monitor;

/**
 * A monitor plugin, known by its name. onTrimTriggered is called when one of its strategies
 * reaches a water level above normal; it does nothing unless a plugin overrides it. Its samplers
 * keep running while pluginState is PLUGIN_STARTED.
 */
public abstract class PluginBase {
    public volatile PluginState pluginState = PluginState.PLUGIN_INIT;

    public abstract String pluginName();

    public void onTrimTriggered() {
    }
}
