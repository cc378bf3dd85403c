/*
 * Opens a web page in WebViewActivity on the top tracked activity. The page address comes from the
 * link or PARAMS_WEB_URL query parameter. The title comes from the PARAMS_TITLE parameter inside
 * that page address.
 */
package floo.interceptor

import android.content.Context
import android.net.Uri
import app.bridge8.BaseBridgeHandler
import com.sellafen.slytherin.biz_common.R
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.lorvodex.utils.XYUtilsCenter
import app.resources.LanguageManager
import app.log.AppLog
import com.therouter.router.Navigator

class WebInterceptor : BaseBridgeHandler() {
    override fun handleRequest(context: Context, request: Navigator): Boolean {
        val uri = request.url?.let { Uri.parse(it) }
        if (uri == null) {
            AppLog.logInfo(TAG, "uri is null, return")
            return false
        }
        val link = (uri.getQueryParameter("link")
            ?: uri.getQueryParameter("PARAMS_WEB_URL"))
        if (link == null) {
            AppLog.logInfo(TAG, "link is null, return")
            return false
        }
        val title = Uri.parse(link).getQueryParameter("PARAMS_TITLE")
        // With no tracked activity the request is reported as unhandled by returning false.
        val activity = XYUtilsCenter.activityTracker.getTopActivity() ?: return false
        WebViewActivity.start(
            context = activity,
            url = link,
            title = if (link == "https://www.company.example/about") {
                // One fixed about-page address gets a localised title instead of its query title;
                // other pages fall back to an empty title.
                LanguageManager.getLocalizedString(R.string.setting_aboutSigma)
            } else {
                title ?: ""
            },
            bundle = request.extras
        )
        return true
    }

    companion object {
        private const val TAG = "Floo-WebInterceptor"
    }
}
