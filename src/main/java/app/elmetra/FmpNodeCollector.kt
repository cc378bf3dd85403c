/*
 * Walks a view tree depth-first and records every visible view that carries a usable LCP entry.
 * Subtrees that are hidden by the ignore tag, by a visibility other than VISIBLE, or by zero alpha
 * are pruned entirely. findLcpEntry is the shared gate used by both the collecting walk and
 * countLcpViews. For an unchanged tree, the count therefore equals the number of nodes
 * collectNodes appends. Each recorded node takes its type, finish time and size from the entry,
 * and its position from the view's window location.
 */
package app.elmetra

import android.view.View
import android.view.ViewGroup
import com.facebook.react.R
import com.facebook.react.uimanager.monitor.LCPNode
import com.facebook.react.uimanager.monitor.LCPPerformanceEntry

class FmpNodeCollector {
    /**
     * The location array is reused across calls and overwritten for every recorded view.
     */
    val location = IntArray(2)

    fun collectNodes(view: View, list: MutableList<ElmeTraNode>) {
        // Returning here skips the view's children as well, not just the view.
        if (!isViewVisible(view)) {
            return
        }
        findLcpEntry(view)?.let { entry ->
            entry.type.takeIf {
                it == LCPPerformanceEntry.TYPE_IMAGE ||
                    it == LCPPerformanceEntry.TYPE_VIDEO ||
                    it == LCPPerformanceEntry.TYPE_TEXT ||
                    it == LCPPerformanceEntry.TYPE_SVG ||
                    it == LCPPerformanceEntry.TYPE_LIVE
            }?.let { type ->
                val width = entry.right - entry.left
                val height = entry.bottom - entry.top
                if (width > 0 && height > 0) {
                    view.getLocationInWindow(location)
                    // Text messages keep their first 20 characters. Other messages drop everything
                    // from the first '?', so "img/a.png?w=10" becomes "img/a.png". A null message
                    // gives an empty string.
                    val info = entry.message?.let {
                        if (type == LCPPerformanceEntry.TYPE_TEXT) {
                            it.take(20)
                        } else {
                            it.substringBefore('?')
                        }
                    }.orEmpty()
                    // Negative window coordinates, which happen when a view sits partly above or
                    // left of the window, are clamped to 0. Width and height come from the entry
                    // bounds, not from the view size.
                    list.add(
                        ElmeTraNode(
                            type = type,
                            info = info,
                            renderTime = entry.finishTime,
                            x = maxOf(0, location[0]),
                            y = maxOf(0, location[1]),
                            visibleWidth = width,
                            visibleHeight = height
                        )
                    )
                }
            }
        }
        // Children are visited whether or not this view itself produced a node.
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                collectNodes(view.getChildAt(index), list)
            }
        }
    }

    companion object {
        fun isViewVisible(view: View): Boolean {
            return view.getTag(R.id.react_fmp_ignore_tag) != true &&
                view.visibility == View.VISIBLE &&
                view.alpha > 0f
        }

        /**
         * A null root counts as 0. An invisible view contributes nothing for itself or for any
         * descendant.
         */
        fun countLcpViews(view: View?): Int {
            if (view == null) return 0
            if (!isViewVisible(view)) return 0
            var count = if (findLcpEntry(view) != null) 1 else 0
            if (view is ViewGroup) {
                for (index in 0 until view.childCount) {
                    count += countLcpViews(view.getChildAt(index))
                }
            }
            return count
        }

        /**
         * Returns an entry only when every check passes. The tag must hold an LCPNode that is not
         * ignored, and the view must have positive width and height. The entry must exist, have a
         * nonzero visual area, be one of the five media types, and have right greater than left
         * and bottom greater than top.
         */
        fun findLcpEntry(view: View): LCPPerformanceEntry? {
            val node = view.getTag(R.id.react_lcp_view_tag) as? LCPNode ?: return null
            if (node.isIgnore) return null
            if (view.width <= 0 || view.height <= 0) return null

            val entry = node.entry ?: return null
            if (entry.visualArea == 0) return null
            if (entry.type != LCPPerformanceEntry.TYPE_IMAGE &&
                entry.type != LCPPerformanceEntry.TYPE_VIDEO &&
                entry.type != LCPPerformanceEntry.TYPE_TEXT &&
                entry.type != LCPPerformanceEntry.TYPE_SVG &&
                entry.type != LCPPerformanceEntry.TYPE_LIVE
            ) {
                return null
            }
            if (entry.right <= entry.left || entry.bottom <= entry.top) return null
            return entry
        }
    }
}
