package devicecompat

import android.view.View

/**
 * Shows and hides views, at once or fading over a duration in ms. A hidden view is GONE, or
 * INVISIBLE (keeping its space) when keepSpace is true. A null view is left alone.
 */
object ViewAnimUtils {
    @JvmStatic
    fun show(view: View?) {
        view ?: return
        view.animate().cancel()
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun showView(view: View?) = show(view)

    @JvmStatic
    fun visible(view: View?) = show(view)

    @JvmStatic
    @JvmOverloads
    fun hide(view: View?, keepSpace: Boolean = false, duration: Long = 0L) {
        view ?: return
        val hidden = if (keepSpace) View.INVISIBLE else View.GONE
        view.animate().cancel()
        if (duration <= 0L || view.visibility != View.VISIBLE) {
            view.visibility = hidden
            return
        }
        view.animate().alpha(0f).setDuration(duration).withEndAction {
            view.visibility = hidden
            view.alpha = 1f
        }.start()
    }

    @JvmStatic
    fun hideView(view: View?, keepSpace: Boolean, duration: Int) = hide(view, keepSpace, duration.toLong())

    @JvmStatic
    fun gone(view: View?) = hide(view)

    @JvmStatic
    @JvmOverloads
    fun fadeOut(view: View?, keepSpace: Boolean = false, duration: Long = DEFAULT_DURATION) = hide(view, keepSpace, duration)

    /** Makes the view visible, fading it in from transparent over duration ms (at once for 0). */
    @JvmStatic
    @JvmOverloads
    fun fadeIn(view: View?, keepSpace: Boolean = false, duration: Long = DEFAULT_DURATION) {
        view ?: return
        if (duration <= 0L || view.visibility == View.VISIBLE) {
            show(view)
            return
        }
        view.animate().cancel()
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }

    @JvmStatic
    fun fadeInView(view: View?, keepSpace: Boolean, duration: Int) = fadeIn(view, keepSpace, duration.toLong())

    @JvmStatic
    fun showWithAnim(view: View?, duration: Long) = fadeIn(view, false, duration)

    /** Fades the view in when visible is true, else out (to GONE). */
    @JvmStatic
    @JvmOverloads
    fun animateVisibility(view: View?, visible: Boolean, duration: Long = 0L) =
        if (visible) fadeIn(view, false, duration) else hide(view, false, duration)

    private const val DEFAULT_DURATION = 300L
}
