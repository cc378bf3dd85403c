package f60

import com.lorvodex.xywebview.webview.x5.XYTbsWebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * The X5 web view client that XYTbsWebView sets on its page in place of the one it is handed (as the R1 kernel's
 * view sets its default client): X5's default page handling.
 */
class RendererContext(val owner: XYTbsWebView) : WebViewClient()
