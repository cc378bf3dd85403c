package app.config5

/**
 * Posted on the config worker handler by ConfigSyncManager.init, after init has opened the
 * stores. The first commit shows only its name and this caller, not what it opens: it asks the
 * config it is given for its one lazily opened store, which returns at once once init set it.
 */
class PreloadTask(private val config: ConfigCenterImpl) : () -> Unit {
    override fun invoke() {
        config.getProductionStore()
    }
}
