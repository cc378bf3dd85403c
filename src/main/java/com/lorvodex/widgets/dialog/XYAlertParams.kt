package com.lorvodex.widgets.dialog

import android.content.Context
import layout.LayoutMode

/**
 * 参数
 */
class XYAlertParams(context: Context) {

    init {
        val layoutMode = LayoutMode.NORMAL
    }

}
