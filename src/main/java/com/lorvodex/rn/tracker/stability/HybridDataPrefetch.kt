/*
 * Carries one data prefetch's request, timing, retry and size values as an immutable measurement.
 * resultCode, errorType and errorMessage default to 0, 0 and empty when the caller omits them.
 */
package com.lorvodex.rn.tracker.stability

/** The measurement one hybrid data prefetch reports through FeApmTracker. */
data class HybridDataPrefetch(
    val key: String,
    val url: String,
    val duration: Long,
    val endTime: Long,
    val requestId: String,
    val statusCode: Int,
    val pageName: String,
    val startTime: Long,
    val loadedTime: Long,
    val retryCount: Int,
    val sizeKb: Int,
    val resultCode: Int = 0,
    val errorType: Int = 0,
    val errorMessage: String = ""
) {
    val measurementName: String
        get() = "hybrid_data_prefetch"
}
