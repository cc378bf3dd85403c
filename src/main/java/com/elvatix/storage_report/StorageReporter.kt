/*
 * Wraps a storage-report config whose constructor clamps each raw threshold to a floor or a range
 * before storing it, so readers only ever see bounded values. toString pretty-prints the stored
 * fields as JSON through Gson.
 */
package com.elvatix.storage_report

import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import app.threads.GsonProvider
import kotlin.math.max
import kotlin.math.min

@Keep
class StorageReporter {

    @Keep
    class StorageReportConfig(
        // 上报内存最小单位，单位 M
        minFolderSizeForReportInM: Int,
        minFileSizeForReportInM: Int,
        startTimeInSec: Int, maxNum: Int,
        reportRatio: Int, reportAllFileRatio: Int, minTotalSizeForReport: Int, var vipUserIdSet: Set<String>,
    ) {
        val minFolderSizeForReportInM = max(1, minFolderSizeForReportInM)   // 最小是 1M
        val minFileSizeForReportInM = max(1, minFileSizeForReportInM)
        /**
         * Applies the upper bound first and then the lower: 90 becomes 60, and 5 becomes 15.
         */
        val startTimeSec = max(15, min(60, startTimeInSec))   // 范围 15s~60s

        val maxNum = max(5, maxNum)   //最小是 5
        val reportRatio = max(0, reportRatio)   // 最小是 0
        val reportAllFileRatio = max(0, reportAllFileRatio)   // 最小是 0
        val minTotalSizeForReport = max(2000, minTotalSizeForReport)   // 最小是 2000
        var blackFilePathSet = emptySet<String>()

        override fun toString(): String {
            // Serializes the clamped properties plus vipUserIdSet and blackFilePathSet, because
            // the plain constructor parameters are not stored as fields.
            return GsonProvider.prettyGson.toJson(this, object : TypeToken<StorageReportConfig>() {}.type)
        }
    }
}
