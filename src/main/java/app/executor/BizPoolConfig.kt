package app.executor

import download.BizType

/**
 * One business type's download pool: its name (the pool's thread name is "dl2_" + the lowercased
 * name), core and maximum threads, idle keep-alive in seconds and queue size.
 */
class BizPoolConfig(
    val name: String,
    val corePoolSize: Int,
    val maxPoolSize: Int,
    val keepAliveTime: Int,
    val queueSize: Int
)

/**
 * The download pool configs by business type: each type's pool is like the default download
 * pool (four threads, 30 s, 128 queued tasks), named after the type.
 */
class BizPoolConfigs {
    operator fun get(type: BizType): BizPoolConfig = BizPoolConfig(type.bizName, 4, 4, 30, 128)
}
