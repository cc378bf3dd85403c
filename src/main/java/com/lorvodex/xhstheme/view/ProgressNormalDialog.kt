/*
 * A dialog whose whole content is an indeterminate ProgressBar on a transparent window, with back
 * and outside touches unable to cancel it, so only code can dismiss it. create only constructs the
 * dialog; the caller still has to show it.
 */
package com.lorvodex.xhstheme.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar

/**
 * A modal, non-cancellable loading dialog: a spinning progress bar on a transparent window.
 */
class ProgressNormalDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(context).apply { isIndeterminate = true })
        // Transparent window background, so only the spinner is drawn, not a dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    companion object {
        @JvmStatic
        fun create(context: Context): ProgressNormalDialog = ProgressNormalDialog(context)
    }
}
