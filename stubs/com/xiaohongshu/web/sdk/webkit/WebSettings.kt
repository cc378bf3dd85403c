// Stand-in for the R1 web kernel SDK's WebSettings (com.xiaohongshu.web.sdk, not served): the system one.
package com.xiaohongshu.web.sdk.webkit

typealias WebSettings = android.webkit.WebSettings
