/*
 * Calls the optional click callback with the row index and day it was built with, and does nothing
 * when the callback is null.
 */
package app.drag

import app.plan.TrainingDay

/**
 * Lambda delegating to onClick callback.
 */
internal class ItemClickHandler(
    private val onClick: ((Int, TrainingDay) -> Unit)?,
    private val index: Int,
    private val day: TrainingDay
) : () -> Unit {

    override fun invoke() {
        onClick?.invoke(index, day)
    }
}
