package app.recovery

object RunRecoveryLoggerHolder {
    /**
     * SYNCHRONIZED ensures create() runs at most once, even under concurrent first access.
     */
    private val instance = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        CommonHeartbeatExecutor.create()
    }

    /**
     * Never forces creation.
     */
    val currentOrNull: GlobalJsRuntime?
        get() = if (instance.isInitialized()) {
            instance.value
        } else {
            null
        }

    val current: GlobalJsRuntime
        get() = instance.value
}
