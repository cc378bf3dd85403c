/*
 * Visibility predicate that is true only when the layout is partly visible on screen, marked as
 * expanded, and its height and visible bottom both exceed a positive minVisibleHeight.
 */
package app.chat.midautumn

import android.graphics.Rect
import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

internal class VisibleHeightCheck(
    private val layout: FrameLayout,
    private val expandedFlag: Ref.BooleanRef,
    private val minVisibleHeight: Int,
) : () -> Boolean {
    override fun invoke(): Boolean {
        val rect = Rect()
        if (!layout.getLocalVisibleRect(rect)) return false
        val isExpanded = expandedFlag.element
        val measuredHeight = layout.height
        // Example: with minVisibleHeight 100, height 300 and expanded, a visible bottom of 150
        // returns true and a bottom of 80 returns false.
        val visibleHeight = rect.bottom
        return isExpanded && minVisibleHeight > 0 && measuredHeight > minVisibleHeight && visibleHeight > minVisibleHeight
    }
}
