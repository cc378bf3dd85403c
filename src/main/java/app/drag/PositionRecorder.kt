/*
 * Stores a row's top and bottom in window coordinates under its index, overwriting the entry on
 * each layout.
 */
package app.drag

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

/**
 * Record the item's vertical position and height for drag hit-testing.
 */
internal class PositionRecorder(
    private val positions: HashMap<Int, Pair<Float, Float>>,
    private val index: Int
) : (LayoutCoordinates) -> Unit {

    override fun invoke(coordinates: LayoutCoordinates) {
        val pos = coordinates.positionInWindow()
        val height = coordinates.size.height.toFloat()
        // Example: a row at window y 300 with height 120 stores (300, 420).
        positions[index] = pos.y to (pos.y + height)
    }
}
