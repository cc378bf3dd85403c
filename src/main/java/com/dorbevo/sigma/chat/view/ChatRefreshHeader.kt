/*
 * Refresh header built on the classic header, with its center text block hidden, a 20dp left
 * padding, and its height switched to wrap content after construction.
 */
package com.dorbevo.sigma.chat.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.header.classics.R

class ChatRefreshHeader(context: Context) : ClassicsHeader(context) {
    init {
        findViewById<LinearLayout>(R.id.srl_classics_center)?.visibility = View.GONE
        setPadding(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_DIP, 20f, android.content.res.Resources.getSystem().displayMetrics).toInt(), paddingTop, paddingRight, paddingBottom)
        // Deferred so the height change is made on the layout params the header holds when the
        // queued runnable runs, after construction.
        post {
            val params = layoutParams
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = params
        }
    }
}
