package com.lorvodex.rn.tracker

/** The measurement of one internal bundle's use by a page, reported through FeApmTracker. */
data class HybridRnInternalBundleUsageData(
    val builtIn: String,
    val is7z: String,
    val loadResult: String,
    val errorMessage: String,
    val bundleType: String,
    val bundleVersion: String
) {
    fun getMeasurementName(): String = "hybrid_rn_internal_bundle_usage"
}
