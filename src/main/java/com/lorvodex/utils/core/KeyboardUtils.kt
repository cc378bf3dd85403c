package com.lorvodex.utils.core

import android.app.Activity
import android.graphics.Rect
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils as UtilKeyboard

/**
 * The soft keyboard: hiding it, whether it shows, its height, and listening for its changes (through
 * UtilCode's KeyboardUtils).
 */
object KeyboardUtils {
    @JvmStatic
    fun hideSoftInput(view: View) = UtilKeyboard.hideSoftInput(view)

    @JvmStatic
    fun hideKeyboard(view: View) = UtilKeyboard.hideSoftInput(view)

    /** Hides the keyboard from the activity's focused view (or its window when none has focus). */
    @JvmStatic
    fun hideSoftInput(activity: Activity) = UtilKeyboard.hideSoftInput(activity)

    @JvmStatic
    fun isSoftInputVisible(activity: Activity): Boolean = UtilKeyboard.isSoftInputVisible(activity)

    /** The height the keyboard covers at the bottom of the window, 0 when it is hidden. */
    @JvmStatic
    fun getKeyboardHeight(activity: Activity): Int {
        val decor = activity.window.decorView
        val visible = Rect()
        decor.getWindowVisibleDisplayFrame(visible)
        val covered = decor.rootView.height - visible.bottom
        return if (covered > 0 && isSoftInputVisible(activity)) covered else 0
    }

    @JvmStatic
    fun registerSoftInputChangedListener(activity: Activity?, listener: UtilKeyboard.OnSoftInputChangedListener) {
        if (activity != null) UtilKeyboard.registerSoftInputChangedListener(activity, listener)
    }

    @JvmStatic
    fun addOnSoftInputChangedListener(activity: Activity?, listener: UtilKeyboard.OnSoftInputChangedListener) =
        registerSoftInputChangedListener(activity, listener)

    @JvmStatic
    fun unregisterSoftInputChangedListener(activity: Activity?) {
        if (activity != null) UtilKeyboard.unregisterSoftInputChangedListener(activity.window)
    }

    @JvmStatic
    fun removeOnSoftInputChangedListener(activity: Activity?) = unregisterSoftInputChangedListener(activity)
}
