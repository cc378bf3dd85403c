package app.image.preview

/**
 * A parent view that wants to hear of nested touches of a child seek bar (see SeekBarTouchHelper).
 */
interface TouchTargetParent {
    fun onNestedTouch()
}
