package app.drag

import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Density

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

    /** Pointer y (container coordinates) where the current drag began. */
    private var startY = 0f

    /** Vertical distance dragged since start. */
    val offsetY: Float
        get() = dragOffsetYState.floatValue

    /** Pointer y now: the start point moved by the dragged distance. */
    val currentY: Float
        get() = startY + dragOffsetYState.floatValue

    /** Begins dragging row [index] from pointer y [y]. */
    fun start(index: Int, y: Float) {
        startY = y
        dragOffsetYState.floatValue = 0f
        dragOffsetX.floatValue = 0f
        draggedIndexState.intValue = index
        targetIndex.intValue = index
        isEnabledState.value = true
    }

    fun dragBy(dy: Float) {
        dragOffsetYState.floatValue += dy
    }

    /** Ends the drag: no row dragged or targeted, no offset, no auto scroll (ChipPalette case 8 calls it). */
    fun reset() {
        // Returns every drag field to its idle value. An index of -1 means no item is dragged
        // or targeted.
        isEnabledState.value = false
        draggedIndexState.intValue = -1
        dragOffsetYState.floatValue = 0f
        dragOffsetX.floatValue = 0f
        targetIndex.intValue = -1
        dropState.value = DropState.NONE
        autoScrollSpeed.floatValue = 0f
        startY = 0f
    }

    /**
     * Pixels to auto-scroll over [elapsedNanos]: speed × 1000 dp per second, as the album list's
     * frame callback (DispatchCallback type 1) asks for it (0 while the speed is 0).
     */
    fun autoScrollDelta(elapsedNanos: Long, density: Density): Float {
        // The elapsed frame time is in nanoseconds, so dividing by 1e9 gives seconds. For
        // example, 16,666,667 ns is about 0.0167 s.
        val time = elapsedNanos / 1000000000f //转换成秒
        val autoScrollSpeed = this.autoScrollSpeed.floatValue
        val isZero = autoScrollSpeed == 0f
        // For example, speed 0.5, density 3 and 0.016 s give 3 × 500 × 0.016 = 24 px.
        return if (isZero) {
            0f
        } else {
            //dp to px
            density.density * (autoScrollSpeed * 1000f) * time
        }
    }
}
