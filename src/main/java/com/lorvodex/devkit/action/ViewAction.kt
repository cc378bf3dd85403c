package com.lorvodex.devkit.action

import android.view.View
import com.lorvodex.devkit.ActionChangedListener

/**
 * A panel entry that brings its own [view].
 */
open class ViewAction(
    type: String?,
    title: String?,
    val view: View?,
    actionChangedListener: ActionChangedListener? = null
) : DevkitAction(type, title, null, actionChangedListener)
