package webview.data

/**
 * What a WebView request hands back: its response, null when the request had none.
 */
data class WebViewVo<T>(
    val data: T,
)
