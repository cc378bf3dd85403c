package app.webbridge

import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import app.log.AppLog
import pelsanix.PelsaNixBridge
import app.router2.FlooRouter
import com.ixrara.slytherin.data.page.Page
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import media.UriHolder

/**
 * Tracks page loads in PelsaNixBridge.pendingRequests, matched by host plus path, recording load
 * duration and error codes.
 */
class PelsaNixClient : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        AppLog.logDebug("PelsaNixBridge ", "onPageFinished request url=$url ")
        val webRequests = PelsaNixBridge.pendingRequests
        AppLog.logDebug("PelsaNixBridge ", "加载完毕 是否有报错   url=$url")

        val parse = Uri.parse(url)

        //在集合中查找与当前请求域名相同的数据并处理
        val webRequest =
            PelsaNixBridge.pendingRequests.firstOrNull { it.host == parse.host && it.urlPath == parse.path }

        // Nothing happens when no record matches; only the first match is updated, so a second
        // record with the same host and path is never touched.
        webRequest?.run {
            // Duration is recorded only if enabled is still set, which onPageStarted clears when
            // the host and path are already tracked, and privacyAgreed is false, which
            // onPageStarted clears and shouldOverrideUrlLoading sets.
            if (PelsaNixBridge.enabled && !PelsaNixBridge.privacyAgreed) {
                AppLog.logDebug(
                    "PelsaNixBridge ",
                    "加载完毕 时间   System.nanoTime()=" + System.currentTimeMillis() + "   starttime=" + startTime + "    -------->" + (System.currentTimeMillis() - startTime)
                )
                // A startTime of zero or less counts as unset; for example, a startTime of 1000
                // and a current time of 1350 give a duration of 350 ms.
                if (startTime > 0) {
                    duration = (System.currentTimeMillis() - startTime).toInt()
                }
            }
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        AppLog.logDebug("PelsaNixBridge ", "onPageStarted request url=$url ")
        // Cleared on every start, so only a shouldOverrideUrlLoading call between this start and
        // onPageFinished suppresses the duration.
        PelsaNixBridge.privacyAgreed = false
        val parse = Uri.parse(url)
        //在集合中查找与当前请求域名相同的数据并返回
        val webRequest =
            PelsaNixBridge.pendingRequests.firstOrNull { it.host == parse.host && it.urlPath == parse.path }

        // A URL that is already tracked turns off duration recording instead of adding a duplicate
        // record; nothing here sets enabled back to true.
        if (webRequest == null) {
            PelsaNixBridge.addRequest(parse)
        } else {
            PelsaNixBridge.enabled = false
        }
    }


    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        val webRequests = PelsaNixBridge.pendingRequests
        AppLog.logDebug(
            "PelsaNixBridge ",
            "onReceivedError errorCode=$errorCode description=$description failingUrl=$failingUrl"
        )
        val parse = Uri.parse(failingUrl)
        val webRequest =
            PelsaNixBridge.pendingRequests.firstOrNull { it.host == parse.host && it.urlPath == parse.path }
        // An error for an untracked URL still gets a record, and addRequest returns it so the code
        // can be stored.
        val request = webRequest ?: PelsaNixBridge.addRequest(parse)
        request.run {
            // The code is stored as text, so an errorCode of -2 becomes "-2".
            code = errorCode.toString()
            errmsg = PelsaNixBridge.errorMessageFor(errorCode)
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        val webRequests = PelsaNixBridge.pendingRequests
        AppLog.logDebug(
            "PelsaNixBridge ",
            "onReceivedHttpError request url=${request?.url} errorCode=${errorResponse?.statusCode}"
        )
        // A null request turns into the string "null" before parsing, and that string has no host.
        val parse = Uri.parse(request?.url.toString())
        val webRequest =
            PelsaNixBridge.pendingRequests.firstOrNull { it.host == parse.host && it.urlPath == parse.path }
        val req = webRequest ?: PelsaNixBridge.addRequest(parse)
        req.run {
            // A missing response stores the text "null" as the code and passes null to
            // errorMessageFor.
            code = errorResponse?.statusCode.toString()
            errmsg = PelsaNixBridge.errorMessageFor(errorResponse?.statusCode)
        }
    }

    @Suppress("DEPRECATION")
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)
        val webRequests = PelsaNixBridge.pendingRequests
        AppLog.logDebug(
            "PelsaNixBridge ", "onReceivedSslError request  errorCode=${error?.primaryError}"
        )
        val parse = Uri.parse(error?.url ?: "")

        //集合中查找与当前请求域名相同的数据并返回，如果集合中没有，则手动新建并返回
        val webRequest =
            PelsaNixBridge.pendingRequests.firstOrNull { it.host == parse.host && it.urlPath == parse.path }
        val req = webRequest ?: PelsaNixBridge.addRequest(parse)
        req.run {
            // The SSL primary error is stored as text in the same code field that the other error
            // callbacks use.
            code = error?.primaryError.toString()
            errmsg = PelsaNixBridge.errorMessageFor(error?.primaryError)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val reqUrl = request?.url
        val url = reqUrl?.toString()
        // Set on every override check, so onPageFinished skips the duration unless a later
        // onPageStarted clears this again.
        PelsaNixBridge.privacyAgreed = true
        AppLog.logDebug("PelsaNixBridge ", "shouldOverrideUrlLoading request url=$url ")
        // Links with this prefix are consumed with no further action, so the WebView never loads
        // them.
        if (url?.startsWith("xhsdiscover") == true) {
            return true//返回true 则被当前的WebViewClient拦截处理，返回false 表示不拦截
        }
        // This prefix goes back to the WebView to load, skipping the app-scheme routing below.
        if (url?.startsWith("trikdiscover") == true) {
            return false
        }
        var isIntercept = false
        val defaultPages = UriHolder.uris

        // Only the two app schemes are routed; any other URL falls through to the default handling
        // at the end.
        if (!url.isNullOrBlank() && (url!!.startsWith("slytherin://") || url.startsWith("sigma://"))) {
            val newUrl = Uri.parse(url)
            // Lazily collect the routes declared as String constants on Page
            if (UriHolder.uris.isEmpty()) {
                UriHolder.uris = Page::class.java.declaredFields
                    .filter { it.type == String::class.java }
                    .map { Uri.parse(it.get(Page) as String) }
            }
            val uri = UriHolder.uris.firstOrNull {
                newUrl.host + newUrl.path == it.host + it.path
            }

            if (uri != null) {
                // The route is rebuilt from the declared Uri, so its scheme wins over the incoming
                // one and the query is dropped here.
                val routerUrl = ("${uri.scheme}://${uri.host}${uri.path}")
                Log.d("UrlInterceptor", "routerUrl = $routerUrl")

                val reservedKeys = FlooRouter.RESERVED_KEYS
                val navigation = FlooRouter.build(routerUrl)
                // Each query parameter is copied as a string extra; for a repeated key,
                // getQueryParameter gives only the first value.
                newUrl.queryParameterNames.forEach { key ->
                    newUrl.getQueryParameter(key)?.let { navigation.withString(key, it) }
                }
                navigation.navigate(false)
            } else {
                when (newUrl.host) {
                    "checkin" -> {
                        if (newUrl.path == "/home") {
                            val reservedKeys = FlooRouter.RESERVED_KEYS
                            FlooRouter.build("sigma://home").withData(newUrl).navigate(false)
                        }
                    }
                }
            }
            // Any app-scheme link counts as handled even when no route matched, so the WebView
            // never loads it.
            isIntercept = true
        }

        return if (isIntercept) {
            true
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

}
