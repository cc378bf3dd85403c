// Stands in for the RollingText library's text model (com.github.YvesCheung:RollingText, not served), under
// the package the app imports it from: the columns of a rolling text, the progress handed from one column to
// the next, and the widths measured with the view's paint. The stand-in view fills no columns (it draws the
// text at once), so a frame over its columns walks none.
package rollingtext

import android.graphics.Paint
import com.dorbevo.sigma.rollingtextview.RollingTextView
import strategy.Scroll

/** What one column's frame left for the column to its left. */
data class PreviousProgress(
    val currentIndex: Int,
    val offsetPercentage: Double,
    val progress: Double,
    val currentChar: Char,
    val currentWidth: Float
)

/** Where a column stands in its char list for this frame. */
data class NextProgress(val index: Int, val offsetPercentage: Double, val progress: Double)

/** One character position: the chars it rolls through and where it stands among them. */
class TextColumn(
    val manager: TextManager,
    val textPaint: Paint,
    val charList: List<Char>,
    val direction: Scroll
) {
    var index: Int = 0
    var currentChar: Char = charList.firstOrNull() ?: '\u0000'
    var sourceWidth: Float = 0f
    var currentWidth: Float = 0f
    var offset: Double = 0.0
}

class TextManager(
    val textPaint: Paint,
    val charOrderManager: RollingTextView.CharOrderManager
) {
    val textColumns: MutableList<TextColumn> = ArrayList()

    /** The char list of each column, in column order. */
    val charOrderList: List<List<Char>>
        get() = textColumns.map { it.charList }

    val textHeight: Float
        get() = textPaint.fontMetrics.let { it.bottom - it.top }

    /** Width of [c] drawn with [paint]; the empty char takes no room. */
    fun charWidth(c: Char, paint: Paint): Float =
        if (c == '\u0000') 0f else paint.measureText(c.toString())
}
