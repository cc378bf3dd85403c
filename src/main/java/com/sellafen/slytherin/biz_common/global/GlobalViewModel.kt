package com.sellafen.slytherin.biz_common.global

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.webview.WebViewServiceHolder

/**
 * The application-wide view model that outlives web pages: reports the web states that
 * PelsaNixBridge recorded through the WebView service.
 */
class GlobalViewModel(application: Application) : AndroidViewModel(application) {
    val webViewHolder = WebViewServiceHolder()
}
