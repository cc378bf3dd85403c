package quicklogin

/**
 * 手机号可用性状态
 */
sealed class PhoneAvailability {
    /** 初始状态，未开始获取 */
    object Idle : PhoneAvailability()

    /** 正在获取手机号 */
    object Loading : PhoneAvailability()

    /** 手机号可用 */
    data class Available(
        val maskedPhone: String,
        val ispType: CarrierType,
    ) : PhoneAvailability()

    /** 手机号不可用 */
    data class Unavailable(
        val reason: FailureReason,
        val sdkCode: String?,
        val sdkMessage: String?,
    ) : PhoneAvailability()
}
