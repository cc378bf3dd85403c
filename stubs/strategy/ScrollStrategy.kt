// Stands in for the RollingText library's scroll strategy (com.github.YvesCheung:RollingText, not served),
// under the package the app imports it from: the direction in which changed characters roll.
package strategy

import rollingstrategy.CharOrderStrategy
import rollingtext.NextProgress
import rollingtext.PreviousProgress

/** [orientation] as LinearLayout's (0 horizontal, 1 vertical); [value] the sign of the roll. */
enum class Scroll(val orientation: Int, val value: Int) {
    SCROLL_UP(1, 1), SCROLL_DOWN(1, -1), SCROLL_LEFT(0, 1), SCROLL_RIGHT(0, -1)
}

class ScrollStrategy(val direction: Scroll) : CharOrderStrategy {
    /** Spreads the animation's progress evenly over the column's char list. */
    override fun nextProgress(columnIndex: Int, previous: PreviousProgress, columns: List<List<Char>>): NextProgress {
        val steps = ((columns.getOrNull(columnIndex)?.size ?: 1) - 1).coerceAtLeast(0)
        val position = previous.progress * steps
        val index = position.toInt()
        return NextProgress(index, position - index, previous.progress)
    }
}
