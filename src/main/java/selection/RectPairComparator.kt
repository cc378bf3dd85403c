package selection

import android.graphics.RectF

/**
 * Orders the selected rects of a text selection for painting: by the index of the text view they
 * belong to, then from top to bottom within that view.
 */
class RectPairComparator : Comparator<Pair<Int, RectF>> {
    override fun compare(a: Pair<Int, RectF>, b: Pair<Int, RectF>): Int {
        val byIndex = a.first.compareTo(b.first)
        return if (byIndex != 0) byIndex else a.second.top.compareTo(b.second.top)
    }
}
