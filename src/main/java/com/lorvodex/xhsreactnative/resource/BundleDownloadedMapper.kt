package com.lorvodex.xhsreactnative.resource

import rnperf.BundleLoadRecord
import stats.UpdateStats
import webresource.BundleInfo

/** Stamps the end of a bundle's download on its update statistics and load record, and passes the bundle on. */
class BundleDownloadedMapper(
    private val updateStat: UpdateStats,
    private val record: BundleLoadRecord
) {
    fun invoke(bundle: BundleInfo): BundleInfo {
        val now = System.currentTimeMillis()
        updateStat.downloadEndTime = now
        record.downloadEndTime = now
        return bundle
    }
}
