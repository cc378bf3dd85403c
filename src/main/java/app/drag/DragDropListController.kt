package app.drag

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

class DragDropListController(
    private val density: Density,
) {
    var edgeThreshold: Dp = 0.dp
    val listState = LazyListState()

    suspend fun scrollToIndex(index: Int, edgeThresholdPx: Dp) {
        // Negated, so the final animated scroll gets a negative offset.
        val threshold = -with(density) { edgeThresholdPx.toPx() }.roundToInt()
        val firstVisibleItem = listState.firstVisibleItemIndex
        val lastVisibleItem = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
        val totalItems = listState.layoutInfo.totalItemsCount
        val nearLastItem = (totalItems - 6) <= index && index < totalItems
        val offset = if (nearLastItem) 6 else 3

        // 目标离可见区域较远时先跳转到附近，再做动画滚动
        when {
            index < firstVisibleItem - 6 -> {
                listState.scrollToItem((index + offset).coerceAtMost(totalItems - 1))
            }

            index <= (lastVisibleItem ?: 0) + 6 -> {
                // Near the end of the list, jump above a target three items up.
                if (firstVisibleItem >= (totalItems - 6) && index < firstVisibleItem) {
                    if ((index + 3).coerceAtMost(totalItems - 1) < firstVisibleItem) {
                        listState.scrollToItem((index + 3).coerceAtMost(totalItems - 1))
                    }
                }
            }

            else -> {
                listState.scrollToItem((index - offset).coerceAtLeast(0))
            }
        }
        listState.animateScrollToItem(index, threshold)
    }

    fun isScrolling(): Boolean {
        return listState.isScrollInProgress
    }
}
