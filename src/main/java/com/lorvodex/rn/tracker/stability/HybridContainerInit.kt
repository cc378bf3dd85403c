package com.lorvodex.rn.tracker.stability

/** The measurement one hybrid container start reports through FeApmTracker: total and three stages. */
data class HybridContainerInit(
    val containerName: String?,
    val totalDuration: Long?,
    val firstStageDuration: Long?,
    val firstStageEnd: Long?,
    val firstStageStart: Long?,
    val secondStageDuration: Long?,
    val secondStageEnd: Long?,
    val secondStageStart: Long?,
    val thirdStageDuration: Long?,
    val thirdStageEnd: Long?,
    val thirdStageStart: Long?,
    val resultMessage: String?,
    val resultCode: Int?
) {
    val measurementName: String
        get() = "hybrid_container_init"
}
