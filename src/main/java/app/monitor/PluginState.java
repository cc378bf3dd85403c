package app.monitor;

/**
 * A monitor plugin's lifecycle: a sampler reschedules itself only while its plugin is started.
 */
public enum PluginState {
    PLUGIN_INIT,
    PLUGIN_STARTED,
    PLUGIN_STOPPED
}
