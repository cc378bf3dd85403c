/*
 * Scrolls a lazy list to an item. When the item is far off screen, it first jumps close to it so
 * that only a short stretch is animated. Positions and counts come from the list that this
 * controller's state is attached to.
 */
package app.drag

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class DragDropListController(
    val density: Density,
) {
    var edgeThreshold: Dp = 0.dp
    val lazyListState = LazyListState()

    suspend fun scrollToIndex(index: Int, edgeThresholdPx: Dp) {
        val threshold = -with(density) { edgeThresholdPx.toPx() }.roundToInt()
        val firstVisibleItem = lazyListState.firstVisibleItemIndex
        val lastVisibleItem = lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        val totalItems = lazyListState.layoutInfo.totalItemsCount
        val nearLastItem = (totalItems - 6) <= index && index < totalItems
        // The jump lands 3 items from the target, or 6 when the target is among the last six
        // items.
        val offset = if (nearLastItem) 6 else 3

        // 目标离可见区域较远时先跳转到附近，再做动画滚动
        when {
            // Example: with 100 items, the first visible item at 50 and target index 10, the list
            // jumps to 13 and then animates up to 10.
            index < firstVisibleItem - 6 -> {
                lazyListState.scrollToItem((index + offset).coerceAtMost(totalItems - 1))
            }

            index <= (lastVisibleItem ?: 0) + 6 -> {
                // Close to the view there is usually no jump. The exception is a view that already
                // starts among the last six items with the target above it. Then the list jumps
                // three past the target, but only if that spot is still above the view.
                if (firstVisibleItem >= (totalItems - 6) && index < firstVisibleItem) {
                    if ((index + 3).coerceAtMost(totalItems - 1) < firstVisibleItem) {
                        lazyListState.scrollToItem((index + 3).coerceAtMost(totalItems - 1))
                    }
                }
            }

            else -> {
                // A target more than six past the last visible item jumps to offset items before
                // it, clamped at 0.
                lazyListState.scrollToItem((index - offset).coerceAtLeast(0))
            }
        }
        lazyListState.animateScrollToItem(index, threshold)
    }

    fun isScrolling(): Boolean {
        return lazyListState.isScrollInProgress
    }
}
