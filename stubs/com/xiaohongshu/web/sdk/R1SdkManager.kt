// Stand-in for the R1 web kernel SDK's manager (com.xiaohongshu.web.sdk, not served): the system
// WebView keeps its code cache in the app's code cache folder.
package com.xiaohongshu.web.sdk

import android.content.Context

object R1SdkManager {
    /** The folder the web kernel keeps compiled script code in, or "" without a context. */
    @JvmStatic
    fun getCodeCacheDir(context: Context?): String = context?.codeCacheDir?.absolutePath ?: ""
}
