package app.keyboard

import android.app.Activity
import android.view.View

/**
 * Watches an activity's visible window frame and tells [listener] when the soft keyboard comes up
 * (with its height) or goes away; [KeyboardLayoutListener] does the measuring.
 */
class SoftKeyboardWatcher(activity: Activity) {

    interface Listener {
        fun onHeightChanged(height: Int)

        fun onKeyboardHidden()
    }

    @JvmField
    var rootView: View? = activity.window?.decorView

    /** The last recorded visible frame height (the baseline the next layout is compared with). */
    @JvmField
    var keyboardHeight = 0

    @JvmField
    var listener: Listener? = null

    @JvmField
    val globalLayoutListener = KeyboardLayoutListener(this)

    init {
        rootView?.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
    }
}
