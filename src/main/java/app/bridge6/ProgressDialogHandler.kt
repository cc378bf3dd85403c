/*
 * Shows or hides one progress dialog per handler, created lazily from the WebView's context on
 * first use.
 */
package app.bridge6

import bridge.BaseRequestHandler
import app.webbridge.BaseBridgeParam
import com.tencent.smtt.sdk.WebView
import com.lorvodex.xhstheme.view.ProgressNormalDialog

class ProgressDialogHandler(view: WebView) : BaseRequestHandler() {
    private val dialog: Lazy<ProgressNormalDialog> = lazy { ProgressNormalDialog(view.context) }
    override fun handleRequest(param: BaseBridgeParam) {
        val showStatus = param.args["showStatus"]
        // Only a Boolean true shows the dialog. A missing key, the string "true" or any other
        // value dismisses it, creating it first if needed.
        val showBool: Boolean = showStatus == true
        if (showBool) {
            dialog.value.show()
        } else {
            dialog.value.dismiss()
        }
    }
}
