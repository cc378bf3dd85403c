// Stands in for the xhs share SDK's result callback (the xhssharesdk library, not served): told when a
// share session succeeds or fails.
package com.lorvodex.xhssharesdk.callback

interface XhsShareCallback {
    fun onSuccess(sessionId: String?)

    fun onError2(sessionId: String?, code: Int, subCode: Int, message: String?, error: Throwable?)
}
