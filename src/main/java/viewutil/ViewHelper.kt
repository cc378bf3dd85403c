package viewutil

import android.view.View

/**
 * Vertical offset helpers for views: a chat item's offset is reset when it is bound, a dialog's
 * content is pushed down by the part of the screen it leaves free.
 */
object ViewHelper {

    /** Sets the view's vertical offset to [offset] pixels. */
    @JvmStatic
    fun update(offset: Int, view: View) {
        view.translationY = offset.toFloat()
    }

    /** Moves the view down by [offset] pixels from where it stands. */
    @JvmStatic
    fun offsetBy(view: View, offset: Int) {
        view.translationY += offset
    }
}
