/*
 * Holds the report ratio and the minimum cleaned size, in MB, that gate APM reports.
 */
package com.elvatix.diskcache.report

import androidx.annotation.Keep

@Keep
data class DiskCacheApmReportConfig(
    // 需要上报的监控比例
    var reportRatio: Int,
    // 触发上报的单次清理文件最小总量，单位 MB
    var minCleanedSizeInMBForApmReport: Long
)
