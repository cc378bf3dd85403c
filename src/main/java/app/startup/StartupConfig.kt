package app.startup

/**
 * The startup settings the service locator hands out; load makes a fresh one per call.
 */
class StartupConfig {
    companion object {
        fun load(): StartupConfig = StartupConfig()
    }
}
