package com.lorvodex.xywebview.scroll

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import webscroll.ScrollListener

/** The system web view that XYOriginWebView wraps; it tells its scroll listener each scroll. */
class OriginScrollWebView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    private var scrollListener: ScrollListener? = null

    fun setScrollListener(listener: ScrollListener?) {
        scrollListener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.onScrollChanged(l, t, oldl, oldt)
    }

    public override fun computeHorizontalScrollRange(): Int = super.computeHorizontalScrollRange()
}
