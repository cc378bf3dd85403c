/*
 * Forwards the first number of each emitted pair as an index, raising negative values to 0.
 */
package app.drag

import kotlinx.coroutines.flow.FlowCollector

/**
 * Clamp negative indices to 0.
 */
internal class ClampedIndexCollector<T>(
    private val onIndex: ((Int) -> Unit)?
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Example: (-3, x) gives 0 and (5, x) gives 5. A value that is not a Pair with a numeric
        // first throws ClassCastException.
        val idx = ((value as Pair<*, *>).first as Number).toInt().let { if (it < 0) 0 else it }
        onIndex?.invoke(idx)
    }
}
