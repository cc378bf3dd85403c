/*
 * Holds an alert dialog's title, message, button texts and listeners, content layout, button
 * style, cancel and dismiss callbacks and window configurer as mutable properties. Defaults are
 * filled in: empty texts, no listeners, cancelable, no content layout, normal style, buttons not
 * stacked. Callers set fields after construction.
 */
package com.lorvodex.widgets.dialog

import alert.AlertMessage
import alertstyle.AlertStyle
import android.content.Context
import android.content.DialogInterface
import layout.LayoutMode

/**
 * 参数
 */
class XYAlertParams(val context: Context) {

    init {
        val layoutMode = LayoutMode.NORMAL
    }

    var title: CharSequence = ""
    var message: AlertMessage? = null
    var confirmText: CharSequence = ""
    var cancelText: CharSequence = ""
    var positiveText: CharSequence = ""
    var positiveListener: DialogInterface.OnClickListener? = null
    /** Whether pressing the positive button also dismisses the dialog. */
    var dismissOnPositive = true
    var negativeText: CharSequence = ""
    var negativeListener: DialogInterface.OnClickListener? = null
    /** A layout shown in the dialog's content panel, or -1 for none. */
    var contentLayoutId = -1
    var buttonStyle = AlertStyle.NORMAL
    var stackedButtons = false
    var cancelable = true
    var onCancelListener: DialogInterface.OnCancelListener? = null
    var onDismissListener: DialogInterface.OnDismissListener? = null
    var windowConfigurer: XYAlertDialog.WindowConfigurer? = null
}
