package com.lorvodex.xhsreactnative.hybrid.monitor

/**
 * The measurement one white-screen check reports through FeApmTracker: the container and page
 * kind, the uploaded capture, the check's type, coverage ratio and timings, the page's errors as
 * JSON arrays and the check's own message.
 */
data class HybridWhiteScreen(
    val containerType: String,
    val subType: String?,
    val imageUrl: String?,
    val type: Int,
    val lastUpdate: Long,
    val ratio: Int,
    val isSpa: Int,
    val captureDuration: Long,
    val parseDuration: Long,
    val ext: String,
    val errorType: String,
    val content: String,
    val sampleCount: Int,
    val message: String?
) {
    val measurementName: String
        get() = "hybrid_white_screen"
}
