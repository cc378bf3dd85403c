/*
 * Tracks one prefetched request, its status, expiry and React delivery target; response is
 * volatile so one thread's write is seen by readers on others.
 */
package com.lorvodex.rn.bridge.requestpreload

import androidx.annotation.Keep
import com.facebook.react.bridge.ReactContext
import app.rn.prefetch.DownloadTask
import app.rn.prefetch.TaskStatus

@Keep
data class PreFetchCache(
    val method: String,
    var responseExpireTime: Long?,
    @Volatile var response: PreFetchResponse?,
    var callbackId: String?,
    var reactContext: ReactContext?,
    var requestStatus: TaskStatus?,
    var requestUrl: String,
    var trackerInfo: DownloadTask?
)
