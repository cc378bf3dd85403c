/*
 * Creates a new empty HashMap of String to nullable Any on every invoke.
 */
package app.canvas.dsl

import java.util.HashMap

/** HashMap 创建器 */
internal object HashMapFactory : Function0<HashMap<String, Any?>> {
    override fun invoke() = HashMap<String, Any?>()
}
