/*
 * Holds one business tag with its timing thresholds; every field defaults to null or zero.
 */
package predict

data class SkynetPredictWhiteItem(
    val bizTag: String? = null,
    val thresholdQuickResponse: Long = 0,
    val thresholdMaxWait: Long = 0,
    val thresholdTimeoutAsFail: Long = 0,
    val thresholdOOSResponse: Long = 0,
    val thresholdTimeoutFallback: Long = 0
)
