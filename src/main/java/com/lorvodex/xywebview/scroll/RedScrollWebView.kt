/*
 * Extends the kernel's WebView only to make computeHorizontalScrollRange public, so other code can
 * read the page's horizontal scroll range; the value returned is unchanged.
 */
package com.lorvodex.xywebview.scroll

import android.content.Context
import android.util.AttributeSet
import com.xiaohongshu.web.sdk.webkit.WebView

/** The R1 kernel's web view that XYR1WebView wraps. */
class RedScrollWebView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    public override fun computeHorizontalScrollRange(): Int = super.computeHorizontalScrollRange()
}
