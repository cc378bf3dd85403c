package app.canvas.list

import android.view.View
import impression.ViewExposureRatio

/**
 * 判断 view 是否完全可见
 */
internal class FullVisibilityCheck(
    private val useFullVisibility: Boolean
) : Function2<Int, View, Boolean> {

    /**
     * The index is ignored; the result depends only on the view.
     */
    override fun invoke(index: Int, view: View): Boolean {
        return try {
            if (useFullVisibility) {
                // A ratio of at least 1 counts as fully visible.
                ViewExposureRatio.fullVisibilityRatio(view) >= 1f
            } else {
                ViewExposureRatio.visibilityRatio(view) >= 1f
            }
        } catch (t: Throwable) {
            // Any failure while measuring counts as not visible, so a throw never reaches the
            // caller.
            false
        }
    }
}
