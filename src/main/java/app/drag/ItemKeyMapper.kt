package app.drag

import app.plan.TrainingDay

/**
 * Looks up the item at the given index and returns null.
 */
internal class ItemKeyMapper(
    private val items: List<TrainingDay>
) : (Int) -> Any? {

    /**
     * Always returns null; the lookup can only throw for an out-of-range index.
     */
    override fun invoke(index: Int): Any? {
        @Suppress("UNUSED_EXPRESSION")
        items[index]
        return null
    }
}
