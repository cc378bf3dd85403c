/*
 * Wraps the platform WebView with a scroll listener property that keeps nothing, while scroll
 * changes and the horizontal scroll range come straight from the parent class.
 */
package com.lorvodex.xywebview.scroll

import android.content.Context
import android.webkit.WebView
import webscroll.ScrollListener

class OriginScrollWebView @JvmOverloads
constructor(context: Context) : WebView(context) {
    var scrollListener: ScrollListener?
        get() = null
        set(value) {
            //导致监听滚动无效
        }

    // Made public so code outside the view can read it; the value is the parent's, unchanged.
    public override fun computeHorizontalScrollRange(): Int {
        return super.computeHorizontalScrollRange()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
    }
}
