/*
 * Builds a WebView from the com.tencent.smtt.sdk library and registers one
 * TbsWebViewCallbackClient, created with this view, as its callback client during construction.
 * The scroll listener property keeps nothing. The public client property only swaps the stored
 * reference.
 */
package com.lorvodex.xywebview.scroll

import android.content.Context
import android.util.AttributeSet
import com.tencent.smtt.sdk.WebView
import webscroll.ScrollListener
import webscroll.TbsWebViewCallbackClient

class TbsScrollWebView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    private var webViewCallbackClient: TbsWebViewCallbackClient? = TbsWebViewCallbackClient(this)

    var scrollListener: ScrollListener?
        set(value) = webViewCallbackClient!!.let {
            //导致监听滚动无效
        }
        get() = null

    var tbsWebViewCallbackClient: TbsWebViewCallbackClient?
        get() = webViewCallbackClient
        set(value) {
            // Only the field changes; setWebViewCallbackClient is not called again, so the view
            // keeps the client registered in init.
            webViewCallbackClient = value
        }

    // Runs after the field initializer above, so the client registered is the one built with this
    // view.
    init {
        setWebViewCallbackClient(webViewCallbackClient)
    }
}
