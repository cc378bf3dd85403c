/*
 * Zero-argument action that does nothing, usable as a default callback.
 */
package cache2

object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
