package app.drag

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * Drag-and-drop state for the drag-drop list.
 * 
 * Tracks all state related to drag gestures, hover detection, and drop eligibility.
 */
class DragState {
    // Drag gesture state
    val isEnabledState = mutableStateOf(false)
    /**
     * Both indices start at -1, which matches no list row.
     */
    val draggedIndexState = mutableIntStateOf(-1)
    val dragOffsetYState = mutableFloatStateOf(0f)
    val dragOffsetX = mutableFloatStateOf(0f)
    val targetIndex = mutableIntStateOf(-1)
    val dropState = mutableStateOf(DropState.NONE)
    /**
     * Signed: negative scrolls up and positive scrolls down; DragPointerHandler keeps the
     * magnitude at most 1.
     */
    val autoScrollSpeed = mutableFloatStateOf(0f)
    /** When true, the next item click only clears this flag */
    val suppressClick = mutableStateOf(false)
    /** Height of the list container in pixels, set each time it is laid out. */
    val containerHeightState = mutableFloatStateOf(0f)

    /**
     * These accessors read state values, so composable readers recompose when the values change.
     */
    fun getDraggedIndex(): Int = draggedIndexState.intValue
    fun getDragOffsetY(): Float = dragOffsetYState.floatValue
    fun isEnabled(): Boolean = isEnabledState.value
    var containerHeight: Float
        get() = containerHeightState.floatValue
        set(value) { containerHeightState.floatValue = value }
}
