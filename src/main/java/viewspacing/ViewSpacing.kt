package viewspacing

import android.view.View
import android.view.ViewGroup

/**
 * Sets one margin of a view in px, keeping its other margins; a view with no margin params yet
 * (not added to a parent) gets wrap-content ones that its parent converts when it is added.
 */
object ViewSpacing {

    @JvmStatic
    fun applyBottomSpacing(px: Int, view: View) {
        val params = marginParams(view)
        params.bottomMargin = px
        view.layoutParams = params
    }

    @JvmStatic
    fun setMarginTop(px: Int, view: View) {
        val params = marginParams(view)
        params.topMargin = px
        view.layoutParams = params
    }

    private fun marginParams(view: View): ViewGroup.MarginLayoutParams =
        when (val current = view.layoutParams) {
            is ViewGroup.MarginLayoutParams -> current
            null -> ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            else -> ViewGroup.MarginLayoutParams(current)
        }
}
