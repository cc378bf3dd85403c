package app.drag

import androidx.compose.runtime.State
import app.plan.TrainingDay

/**
 * onDragEnd of the long-press drag: moves the dragged day onto the hovered one when the drop is
 * allowed there (a free rest day or a pending day to swap with), then ends the drag and reports it
 * over. A drop on itself, on a locked day or outside the list moves nothing.
 */
internal class DragEndHandler(
    private val dragState: DragState,
    private val onMove: (Int, Int) -> Unit,
    private val items: List<TrainingDay>,
    private val onScrollChange: (Boolean) -> Unit,
    private val valueState: State<String>,
) : () -> Unit {
    override fun invoke() {
        val from = dragState.getDraggedIndex()
        val to = dragState.targetIndex.intValue
        val drop = dragState.dropState.value
        if (from >= 0 && to >= 0 && from != to && to < items.size &&
            (drop == DropState.CAN_DROP || drop == DropState.SWAP)
        ) {
            onMove(from, to)
        }
        dragState.reset()
        onScrollChange(false)
    }
}
