package com.lorvodex.rn.tracker

/**
 * The page-end record of one hybrid page: what the page learnt while it was shown (jump source,
 * SSR downgrade, container times, first meaningful paint) and, on track, one "hybrid_page_end"
 * measurement through FeApmTracker. [tracker] is the record still to be sent: holders clear it
 * after sending, so a page end goes out once.
 */
class HybridPageEndTracker {
    var source: String? = null
    var ssrDowngrade: Boolean = false
    var ssrDowngradeReason: String = ""
    var containerCreateStart: Long = 0L
    var recreateTime: Long = 0L
    var tracker: HybridPageEndTracker? = this

    private var jumpCauseValue = 0
    private var accessTypeValue = 0
    private var routerStartTime = 0L
    private var fmpLoadFlag = 0
    private var fmpExtraInfo: Map<String, Any?>? = null
    private var fmpWeight = 0L
    private val createTime = System.currentTimeMillis()

    fun setJumpCause(cause: Int) {
        jumpCauseValue = cause
    }

    fun setAccessType(type: Int) {
        accessTypeValue = type
    }

    fun setRouterStart(start: Long) {
        routerStartTime = start
    }

    fun setFmpLoad(flag: Int) {
        fmpLoadFlag = flag
    }

    fun setExtraInfo(info: Map<String, Any?>?) {
        fmpExtraInfo = info
    }

    fun setFirstMeaningfulPaint(weight: Long) {
        fmpWeight = weight
    }

    fun track(
        bundleType: String?,
        bundleVersion: String,
        route: String,
        matchedPath: String,
        sdkSessionId: String,
        nameTracker: String
    ) {
        val end = System.currentTimeMillis()
        val start = if (routerStartTime > 0) routerStartTime else createTime
        val data = HybridPageEnd(
            jumpCauseValue, accessTypeValue, end - start, source ?: "", fmpLoadFlag, fmpWeight,
            fmpExtraInfo, ssrDowngrade, ssrDowngradeReason, containerCreateStart, recreateTime
        )
        val apmTracker = FeApmTracker(data.measurementName)
        apmTracker.commonFields.apply {
            setContextArtifactName(bundleType ?: "")
            setContextArtifactVersion(bundleVersion)
            setContextRoute(route)
            setContextMatchedPath(matchedPath)
            setContextSdkSessionId(sdkSessionId)
            setContextNameTracker(nameTracker)
            setMeasurementData(data)
        }
        FeApmTracker.track(apmTracker)
    }

    /** The measurement sent when a hybrid page ends. */
    data class HybridPageEnd(
        val jumpCause: Int,
        val accessType: Int,
        val stayDuration: Long,
        val jumpSource: String,
        val fmpLoad: Int,
        val firstMeaningfulPaint: Long,
        val fmpExtraInfo: Map<String, Any?>?,
        val ssrDowngrade: Boolean,
        val ssrDowngradeReason: String,
        val containerCreateStart: Long,
        val containerRecreateTime: Long
    ) {
        val measurementName: String
            get() = "hybrid_page_end"
    }
}
