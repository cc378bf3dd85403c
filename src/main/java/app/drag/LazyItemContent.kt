/*
 * Renders one row as the caller's content above a DragDropItemWrapper card. The card shows whether
 * the row is being dragged, the drop feedback when the row is the current target, and whether its
 * date matches the selected date. Each row writes its window bounds into the shared positions map.
 * The handlers are remembered by index and day, so recomposition reuses them.
 */
package app.drag

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.plan.TrainingDay

/**
 * Content of one row of the drag-drop list.
 */
internal class LazyItemContent(
    private val items: List<TrainingDay>,
    private val dragState: DragState,
    private val isItemDisabled: (Int) -> Boolean,
    private val selectedDate: String,
    private val content: @Composable (Int) -> Unit,
    private val onClick: ((Int, TrainingDay) -> Unit)?,
    private val positions: HashMap<Int, Pair<Float, Float>>,
) {
    @Composable
    fun androidx.compose.foundation.lazy.LazyItemScope.Content(index: Int) {
        val day = items[index]
        val isDragged = dragState.isEnabled() && dragState.getDraggedIndex() == index
        // Drop feedback appears only on the hovered row during a drag and never on the dragged row
        // itself, so every other row gets NONE.
        val dropState = if (dragState.isEnabled() &&
            dragState.targetIndex.intValue == index &&
            index != dragState.getDraggedIndex()
        ) {
            dragState.dropState.value
        } else {
            DropState.NONE
        }
        // No top spacing for disabled items and the first row
        val topPad = if (isItemDisabled(index)) {
            0.dp
        } else if (index == 0) {
            0.dp
        } else {
            24.dp
        }

        // This is an exact string match against selectedDate.
        val isSelected = day.date == selectedDate

        // It is passed with a null indication, so taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        // The outer clickable goes through ToggleClickHandler, which swallows one tap after
        // suppressClick is set. The card's own onClick forwards directly without that check.
        val toggleClick = remember(onClick, index, day) {
            ToggleClickHandler(dragState, onClick, index, day)
        }

        // This runs after each layout pass, so the map follows scrolling. Because padding comes
        // after onGloballyPositioned in the chain, the recorded bounds include the top padding.
        val posModifier = remember(positions, index) {
            PositionRecorder(positions, index)
        }

        val clickLambda = remember(onClick, index, day) {
            ItemClickHandler(onClick, index, day)
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content(index)

            // Item card with drag/drop visual feedback
            DragDropItemWrapper(
                plan = day,
                isDragging = isDragged,
                state = dropState,
                isSelected = isSelected,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = toggleClick
                    )
                    .onGloballyPositioned(posModifier)
                    .padding(top = topPad),
                onClick = clickLambda
            )
        }
    }
}
