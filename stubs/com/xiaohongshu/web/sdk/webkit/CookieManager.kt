// Stand-in for the R1 web kernel SDK's CookieManager (com.xiaohongshu.web.sdk, not served): the system one.
package com.xiaohongshu.web.sdk.webkit

typealias CookieManager = android.webkit.CookieManager
