/*
 * Three-argument callback that ignores its arguments; it is the default eviction listener.
 */
package cache2

internal object NoOpEvictionListener : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
    }
}
