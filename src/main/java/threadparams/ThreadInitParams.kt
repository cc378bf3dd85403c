package threadparams

import com.lorvodex.thread_lib.config.ThreadPoolConfig

/**
 * The thread library's start settings. The start fills them in, logs them, and hands the
 * flags and the pool config to the task dispatcher and the attribution helper.
 */
data class ThreadInitParams(
    var configFlag: Int = 0,
    var expFlag: Int = 0,
    var entryActivity: String = "",
    var isDebugApp: Boolean = false,
    var isDebug: Boolean = false,
    var isPowerSave: Boolean = false,
    var executorConfig: ThreadPoolConfig = ThreadPoolConfig(),
)
