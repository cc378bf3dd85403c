package webbridge

import com.tencent.smtt.sdk.WebView
import app.keyboard.SoftKeyboardWatcher

/**
 * Keeps the focused input of a web page above the soft keyboard: while the keyboard is up the
 * web view gets a bottom padding of the keyboard's height, which is dropped when it goes away.
 */
class WebViewKeyboardListener(private val webView: WebView) : SoftKeyboardWatcher.Listener {

    override fun onHeightChanged(height: Int) {
        webView.setPadding(webView.paddingLeft, webView.paddingTop, webView.paddingRight, height)
    }

    override fun onKeyboardHidden() {
        webView.setPadding(webView.paddingLeft, webView.paddingTop, webView.paddingRight, 0)
    }
}
