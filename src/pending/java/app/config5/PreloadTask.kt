package app.config5

/**
 * Opens the production config store ahead of the first read that needs it (posted by
 * ConfigSyncManager.init once the config center is initialized).
 */
class PreloadTask(private val config: ConfigCenterImpl) : () -> Unit {
    override fun invoke() {
        config.getProductionStore()
    }
}
