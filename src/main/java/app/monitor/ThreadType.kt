package app.monitor

/**
 * The kinds of monitor plugin; a plugin's name is its constant's name (see PluginBase.pluginName).
 */
enum class ThreadType {
    Memory
}
