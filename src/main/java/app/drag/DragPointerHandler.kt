/*
 * Handles each drag movement. It moves the dragged row's offsets, finds the row under the pointer,
 * decides how a drop there would behave, and sets an auto-scroll speed. The vertical offset is
 * kept in DragState and clamped to the range 0 to maxOffset. The hovered row is looked up in the
 * item bounds map and limited to the indices that the LazyListState reports as visible.
 */
package app.drag

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import app.plan.TrainingDay

/**
 * onDrag callback handling drag movement, hover detection, and auto-scroll speed.
 */
internal class DragPointerHandler(
    private val dragState: DragState,
    private val listState: LazyListState,
    private val itemBounds: HashMap<Int, Pair<Float, Float>>,
    private val pointerScope: PointerInputScope,
    private val maxOffset: androidx.compose.runtime.MutableFloatState,
    private val baseOffset: androidx.compose.runtime.MutableFloatState,
    private val itemsState: State<List<TrainingDay>>,
    private val valueState: State<String>
) : (androidx.compose.ui.input.pointer.PointerInputChange, androidx.compose.ui.geometry.Offset) -> Unit {

    override fun invoke(
        change: androidx.compose.ui.input.pointer.PointerInputChange,
        offset: androidx.compose.ui.geometry.Offset
    ) {
        // Movements that arrive while no drag is active are ignored and left unconsumed.
        if (!dragState.isEnabled()) return
        change.consume()

        val currentWeekPlans = itemsState.value
        val currentValue = valueState.value

        // Update drag position (clamped to bounds)
        val newY = (dragState.getDragOffsetY() + offset.y)
            .coerceIn(0f, maxOffset.floatValue)
        // Only Y is clamped, while X adds up freely. Example: offset 50 plus delta 30 with
        // maxOffset 60 stores 60.
        dragState.dragOffsetYState.floatValue = newY
        dragState.dragOffsetX.floatValue = dragState.dragOffsetX.floatValue + offset.x

        // Hover detection: calculate absolute Y position
        val absoluteDragY = baseOffset.floatValue + dragState.getDragOffsetY()

        // Find which item the drag is hovering over
        val visibleItemIndices = listState.layoutInfo.visibleItemsInfo.map { it.index }.toSet()

        // The hover test uses the clamped offset read back from DragState, not the raw pointer
        // delta.
        val targetIndex = findHoveredIndex(
            relativeY = absoluteDragY,
            itemCenters = itemBounds,
            visibleIndex = visibleItemIndices
        )

        // Update target state
        if (targetIndex >= 0 && targetIndex < currentWeekPlans.size) {
            // If the index falls outside the current list, the previous target and drop state stay
            // unchanged.
            dragState.targetIndex.intValue = targetIndex

            // Update drop state based on target
            dragState.dropState.value = when {
                // Branch order matters. The dragged row itself gives NONE. A rest day with a
                // check-in or a note is LOCKED before its date is tested. A rest day dated at or
                // after currentValue accepts a drop. A row pending on currentValue swaps. Anything
                // else is LOCKED. Dates are compared as strings.
                targetIndex == dragState.getDraggedIndex() -> DropState.NONE
                currentWeekPlans[targetIndex].isRest == true &&
                        (currentWeekPlans[targetIndex].hasCheckedIn || currentWeekPlans[targetIndex].noteStruct != null) -> DropState.LOCKED
                currentWeekPlans[targetIndex].isRest == true && (currentWeekPlans[targetIndex].date ?: "") >= currentValue -> DropState.CAN_DROP
                currentWeekPlans[targetIndex].isPendingOn(currentValue) -> DropState.SWAP
                else -> DropState.LOCKED
            }
        }

        // Auto-scroll when near edges
        val scrollThreshold = 120 * pointerScope.density
        val dragY = dragState.getDragOffsetY()

        // Speed ramps linearly inside each edge band, and the top test wins when the bands
        // overlap. Example: at density 1 the band is 120 px, so dragY 60 gives a raw speed of
        // -0.5, and dragY 0 gives -1.
        val speed = when {
            dragY < scrollThreshold -> -(1f - (dragY / scrollThreshold))
            dragY > maxOffset.floatValue - scrollThreshold ->
                1f - ((maxOffset.floatValue - dragY) / scrollThreshold)
            else -> 0f
        }
        // Multiplying abs(speed) by speed keeps the sign but squares the size, so a raw -0.5 is
        // stored as -0.25.
        dragState.autoScrollSpeed.floatValue = kotlin.math.abs(speed) * speed
    }
}
