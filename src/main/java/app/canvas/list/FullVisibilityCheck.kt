package app.canvas.list

import android.view.View
import impression.heightRatio
import impression.widthRatio

/**
 * 判断 view 是否完全可见 (along the list's scroll axis: its height in a vertical list, else its width)
 */
internal class FullVisibilityCheck(
    private val isVertical: Boolean
) : Function2<Int, View, Boolean> {

    /**
     * The index is ignored; the result depends only on the view.
     */
    override fun invoke(index: Int, view: View): Boolean {
        return try {
            if (isVertical) {
                // A ratio of at least 1 counts as fully visible.
                heightRatio(view) >= 1f
            } else {
                widthRatio(view) >= 1f
            }
        } catch (t: Throwable) {
            // Any failure while measuring counts as not visible, so a throw never reaches the
            // caller.
            false
        }
    }
}
