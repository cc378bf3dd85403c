package com.lorvodex.rn.tracker

/** The measurement of a hybrid page that failed to load: whether it can be retried, why, and where. */
data class HybridPageNotFound(
    val canRetry: Int,
    val errorMessage: String?,
    val containerName: String,
    val extra: String
) {
    fun getMeasurementName(): String = "hybrid_page_not_found"
}
