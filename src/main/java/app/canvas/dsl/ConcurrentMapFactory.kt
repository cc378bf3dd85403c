/*
 * Creates a new empty ConcurrentHashMap, keyed and valued by Any, on every invoke.
 */
package app.canvas.dsl

import java.util.concurrent.ConcurrentHashMap

/** 并发 Map 创建器 */
internal object ConcurrentMapFactory : Function0<ConcurrentHashMap<Any, Any>> {
    override fun invoke() = ConcurrentHashMap<Any, Any>()
}
