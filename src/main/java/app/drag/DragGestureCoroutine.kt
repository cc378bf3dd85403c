/*
 * Connects a long-press drag gesture on a pointer input scope to four handlers that all share one
 * DragState. The start handler gets the list, the item bounds, the view and the offsets. The
 * movement handler updates the offsets, the hovered target and the auto-scroll speed. The end
 * handler gets the move callback and the items, and the cancel handler gets the state and the
 * number 8. detect suspends while the gesture detector runs, so it must be called from a pointer
 * input scope.
 */
package app.drag

import android.view.View
import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import action.ChipPalette
import app.image.preview.ImagePreviewLoadLambda
import app.plan.TrainingDay

/**
 * Coroutine that detects long-press drag gestures.
 */
internal class DragGestureCoroutine(
    private val dragState: DragState,
    private val listState: LazyListState,
    private val itemBounds: HashMap<Int, Pair<Float, Float>>,
    private val view: View,
    private val baseOffset: androidx.compose.runtime.MutableFloatState,
    private val itemsState: State<List<TrainingDay>>,
    private val valueState: State<String>,
    private val onMove: (Int, Int) -> Unit,
    private val items: List<TrainingDay>,
    private val onScrollChange: (Boolean) -> Unit,
    private val maxOffset: androidx.compose.runtime.MutableFloatState
) {

    suspend fun detect(scope: PointerInputScope) {
            // The start handler is built again and invoked with the start offset on each drag
            // start. The end and drag handlers are created once per detect call and reused for
            // every gesture.
            scope.detectDragGesturesAfterLongPress(
                onDragStart = {
                    ImagePreviewLoadLambda(
                        dragState, listState, itemBounds, view,
                        baseOffset, itemsState, valueState, 1
                    )(it)
                },
                onDragEnd = DragEndHandler(
                    dragState, onMove, items, onScrollChange, valueState
                ),
                onDragCancel = { ChipPalette(dragState, 8)() },
                onDrag = DragPointerHandler(
                    dragState, listState, itemBounds, scope,
                    maxOffset, baseOffset, itemsState, valueState
                )
            )
        }
}
