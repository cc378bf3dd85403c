// Stand-in for the R1 web kernel SDK's WebViewClient (com.xiaohongshu.web.sdk, not served): the system one.
package com.xiaohongshu.web.sdk.webkit;

public class WebViewClient extends android.webkit.WebViewClient {
}
