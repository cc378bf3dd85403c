// Stands in for the RollingText library's char-order strategy type (com.github.YvesCheung:RollingText, not
// served), under the package the app imports it from.
package rollingstrategy

import rollingtext.NextProgress
import rollingtext.PreviousProgress

interface CharOrderStrategy {
    /** Where column [columnIndex] stands in its char list, given the progress the column to its right left. */
    fun nextProgress(columnIndex: Int, previous: PreviousProgress, columns: List<List<Char>>): NextProgress
}
