package app.executor

import java.util.concurrent.ConcurrentHashMap

/**
 * The download pool's task cache: the tasks handed to the pool, by key, until they are taken out.
 */
class TaskCache {
    @JvmField
    val tasks = ConcurrentHashMap<String, Runnable>()
}
