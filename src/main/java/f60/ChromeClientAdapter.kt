package f60

import com.lorvodex.xywebview.webview.x5.XYTbsWebView
import com.tencent.smtt.sdk.WebChromeClient

/**
 * The X5 chrome client that XYTbsWebView sets on its page in place of the one it is handed (as the R1 kernel's
 * view sets its default chrome client): X5's default dialogs, titles and progress.
 */
class ChromeClientAdapter(val owner: XYTbsWebView) : WebChromeClient()
