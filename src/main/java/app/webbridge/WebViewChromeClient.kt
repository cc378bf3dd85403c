/*
 * Applies WebView page events to its WebViewActivity. A received title fills the toolbar title
 * unless navigation is hidden or the toolbar is transparent. Progress either drives the load bar
 * or hides the loading view once loading completes. JavaScript prompts are answered at once.
 */
package app.webbridge

import android.view.View
import app.log.AppLog
import app.training.AppUtils
import com.blankj.utilcode.util.ThreadUtils
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView

class WebViewChromeClient(val activity: WebViewActivity) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        AppLog.logDebug("WebViewActivity", "WebView接收到标题: '$title', naviHidden: ${activity.naviHiddenParam}")
        if (activity.naviHiddenParam != "yes") {
            // A title passed in the intent overrides the page title, and an empty extra counts as
            // absent.
            val manualTitle = activity.intent.getStringExtra("PARAMS_TITLE") ?: ""
            val finalTitle =  if (manualTitle.isNotEmpty()) {
                AppLog.logDebug("WebViewActivity", "使用手动设置的标题: '$manualTitle'")
                manualTitle
            } else {
                AppLog.logDebug("WebViewActivity", "使用WebView标题: '$title'")
                title ?: ""
            }
            
            // finalTitle is never null here, so this is only an emptiness check; an empty title
            // leaves the title view unchanged.
            if (!activity.transparentToolbar  && !finalTitle.isNullOrEmpty()) {
                activity.binding.titleText.apply {
                    visibility = View.VISIBLE
                    text = finalTitle
                }
                AppLog.logDebug("WebViewActivity", "最终设置标题: '$finalTitle'")
            }
        }


    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (activity.showProgress) {
            with(activity.binding.webLoadProcess) {
                progress = newProgress
            }
            // Passes true only when progress reaches exactly 100.
            AppUtils.setGone(activity.binding.webLoadProcess, newProgress == 100)
        } else if (newProgress == 100) {
            // Without a progress bar, the loading view is hidden on the UI thread half a second
            // after progress reaches 100.
            ThreadUtils.runOnUiThreadDelayed(Runnable { activity.hideLoading() }, 500L)

        }
        super.onProgressChanged(view, newProgress)
    }

    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        // Every prompt is confirmed with an empty string, and returning true keeps the WebView
        // from showing its own prompt dialog.
        result?.confirm("")
        return true
    }
}
