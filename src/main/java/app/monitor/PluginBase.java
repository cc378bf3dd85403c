package app.monitor;

/**
 * A monitor plugin, known by its name. onTrimTriggered is called when one of its strategies
 * reaches a water level above normal; it does nothing unless a plugin overrides it.
 */
public abstract class PluginBase {
    public abstract String pluginName();

    public void onTrimTriggered() {
    }
}
