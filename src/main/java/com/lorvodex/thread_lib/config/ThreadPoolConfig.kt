package com.lorvodex.thread_lib.config

import threadpool.SingleThreadPoolConfig

/**
 * The thread library's dynamic pool settings: the config's version code, and each pool's own
 * settings by pool name (applied only from version 3 on).
 */
class ThreadPoolConfig(
    val configVersionCode: Int = 0,
    val threadPoolConfigMap: Map<String, SingleThreadPoolConfig>? = null
)
