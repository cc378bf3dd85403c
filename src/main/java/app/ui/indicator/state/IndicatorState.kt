package app.ui.indicator.state

/**
 * A slider indicator's state: how many slots, a normal slot's (line) and the selected slot's
 * (total) width, the gap, the slots' height, their colours and style, and the pager's selected
 * index and scroll offset.
 */
class IndicatorState {
    var count = 0
    var lineWidth = 0f
    var totalWidth = 0f
    var gap = 0f
    var height = 0f
    var color = 0
    var selectedColor = 0
    var style = 0
    var selectedIndex = 0
    var offset = 0f

    /** The indicator's size across: the slots' height. */
    fun size(): Float = height
}
