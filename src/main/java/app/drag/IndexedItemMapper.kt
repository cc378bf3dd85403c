package app.drag

import app.plan.TrainingDay
import app.state.reducer.TrailDetailStateUpdater

/**
 * Passes an index and the item at that index to [TrailDetailStateUpdater].
 *
 * @param updater The mapping function.
 * @param items The source list.
 */
internal class IndexedItemMapper(
    private val updater: TrailDetailStateUpdater,
    private val items: List<TrainingDay>
) : (Int) -> Any? {

    /**
     * Throws IndexOutOfBoundsException when index is outside items.
     */
    override fun invoke(index: Int): Any? =
        updater.invoke(index, items[index])
}
