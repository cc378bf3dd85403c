package com.lorvodex.rn.tracker.model

/**
 * The first-screen (largest contentful paint) measurement of one RN page, reported through
 * FeApmTracker: the LCP and load durations, cache and load types, the page's stage times, how it
 * was reached and what the LCP element was.
 */
data class LCPApmModel(
    val lcpDuration: Long,
    val loadDuration: Long,
    val cacheType: Int,
    val loadType: Int,
    val navStartTime: Long,
    val navEndTime: Long,
    val loadEndTime: Long,
    val viewCreateTime: Long,
    val lcpStartTime: Long,
    val lcpEndTime: Long,
    val fcpTime: Long,
    val firstScreenTime: Long,
    val visibleTime: Long,
    val interactiveTime: Long,
    val cacheTime: Long,
    val pageLoadTime: Long,
    val accessType: Int,
    val bundleName: String,
    val startupTime: Long,
    val lastTimestamp: Long,
    val retryCount: Int,
    val isBackground: Boolean,
    val isCached: Boolean,
    val lcpElement: String = "",
    val lcpUrl: String = "",
    val lcpRenderDelay: Long = 0L,
    val lcpResourceRT: Long = 0L,
    val unExpiredFeJs: Long = 0L
) {
    fun getMeasurementName(): String = "hybrid_rn_lcp"
}
