/*
 * Holds one ready-to-send prefetch request: method, URL, headers, optional OkHttp body, timeout
 * and response expiry time.
 */
package com.lorvodex.rn.bridge.requestpreload

import androidx.annotation.Keep
import okhttp3.RequestBody

@Keep
data class ProcessedPreFetchItem(
    val method: String,
    val url: String,
    val header: Map<String, String>,
    val body: RequestBody?,
    val timeout: Long,
    val responseExpireTime: Long,
)
