/*
 * Holds the fields of one hybrid data prefetch and turns them into an APM measurement. Records are
 * shared through the companion `records` map by key and looked up with `find`. `report` drops the
 * entry, builds a HybridDataPrefetch with duration computed as endTime - startTime, logs it, and
 * sends it through an FeApmTracker carrying the artifact and session context fields.
 */
package apm

import app.log.AppLog
import com.lorvodex.rn.tracker.FeApmTracker
import com.lorvodex.rn.tracker.stability.HybridDataPrefetch
import java.util.concurrent.ConcurrentHashMap

class HybridPrefetchRecord {
    @JvmField
    var key: String = ""
    @JvmField
    var url: String = ""
    @JvmField
    var artifactName: String = ""
    @JvmField
    var artifactVersion: String = ""
    @JvmField
    var sdkSessionId: String = ""
    @JvmField
    var pageSessionId: String = ""
    @JvmField
    var startTime: Long = 0L
    @JvmField
    var endTime: Long = 0L
    @JvmField
    var requestId: String = ""
    @JvmField
    var statusCode: Int = 0
    @JvmField
    var pageName: String = ""
    @JvmField
    var loadedTime: Long = 0L
    @JvmField
    var sizeKb: Int = 0
    @JvmField
    var retryCount: Int = 0
    /** 1 when the cached response was used, 3 when the prefetch failed; 0 until known. */
    @JvmField
    var resultCode: Int = 0
    @JvmField
    var errorType: Int = 0
    @JvmField
    var errorMessage: String = ""

    fun report() {
        // Removing first means a later `find` with this key returns null, even if building or
        // tracking below throws.
        records.remove(key)

        val hybridDataPrefetch = HybridDataPrefetch(
            key,
            url,
            duration = endTime - startTime,
            endTime = endTime,
            requestId = requestId,
            statusCode = statusCode,
            pageName = pageName,
            startTime = startTime,
            loadedTime = loadedTime,
            retryCount = retryCount,
            sizeKb = sizeKb,
            resultCode = resultCode,
            errorType = errorType,
            errorMessage = errorMessage
        )

        AppLog.logDebug("H5ApiPrefetch", "track: $hybridDataPrefetch")

        val tracker = FeApmTracker(hybridDataPrefetch.measurementName)
        val commonFields = tracker.commonFields
        commonFields.setContextArtifactName(artifactName)
        commonFields.setContextArtifactVersion(artifactVersion)
        commonFields.setContextSdkSessionId(sdkSessionId)
        commonFields.setContextPageSessionId(pageSessionId)
        // Every prefetch record is tracked under the fixed "rnT" tracker name.
        commonFields.setContextNameTracker("rnT")
        commonFields.setMeasurementData(hybridDataPrefetch)
        if ("rnT" == "wapT") {
            tracker.applyWapContext()
        }
        FeApmTracker.track(tracker)
    }

    companion object {
        @JvmField
        val records: ConcurrentHashMap<String, HybridPrefetchRecord> = ConcurrentHashMap<String, HybridPrefetchRecord>()

        @JvmStatic
        fun find(key: String): HybridPrefetchRecord? {
            // Returns null when no record is stored under the key.
            return records[key]
        }
    }
}
