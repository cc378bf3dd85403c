/*
 * Describes one row of bubbles with its total width; the row scrolls by default.
 */
package bubble

data class GroupBubbleRowData(
    val items: List<BubbleItem> = emptyList(),
    val totalWidth: Float = 0f,  // 整行总宽度
    val needScroll: Boolean = true,  // 是否需要滚动
    val scrollOnce: Boolean = false
)
