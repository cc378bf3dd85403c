package app.cronet

/**
 * Request throttling options of the network client: whether throttling is on, which URLs it
 * covers, whether a waiting low-priority call may be cancelled, how long it may wait (ms), and the
 * active pool size at or above which it is cancelled.
 */
data class ConfigOptions(
    val enable: Boolean = false,
    val enable_cancel: Boolean = false,
    val max_wait_time: Long = 0L,
    val normalMaxPoolSize: Int = 0,
    val throttlerUrlList: List<String> = emptyList(),
)
