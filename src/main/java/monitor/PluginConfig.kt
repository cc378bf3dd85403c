package monitor

import app.monitor.PluginBase
import java.util.concurrent.ConcurrentHashMap

/** The monitor plugins in use, by name (PluginBase.pluginName). */
object PluginConfig {
    private val plugins = ConcurrentHashMap<String, PluginBase>()

    @JvmStatic
    fun register(plugin: PluginBase) {
        plugins[plugin.pluginName()] = plugin
    }

    /** The plugin registered under this name, or null when none is. */
    @JvmStatic
    fun findPlugin(name: String): PluginBase? = plugins[name]
}
