/*
 * Callable that, when invoked, stores a fixed value into a shared IntRef.
 */
package app.action2

import kotlin.jvm.internal.Ref.IntRef

class IntFieldSetter(
    private val target: IntRef,
    private val value: Int
) : () -> Unit {
    override fun invoke() {
        target.element = value
    }
}
