package app.drag

import app.plan.TrainingDay

/**
 * Click handler that either clears a pending click suppression or forwards to onClick.
 */
internal class ToggleClickHandler(
    private val dragState: DragState,
    private val onClick: ((Int, TrainingDay) -> Unit)?,
    private val index: Int,
    private val day: TrainingDay
) : () -> Unit {

    override fun invoke() {
        // Swallow this tap if suppressed
        if (dragState.suppressClick.value) {
            // Clearing here means only one tap is swallowed; the next tap reaches onClick.
            dragState.suppressClick.value = false
        } else {
            onClick?.invoke(index, day)
        }
    }
}
