package quicklogin

/** SDK 登录认证结果 */
data class SdkAuthResult(
    val success: Boolean,
    val token: String? = null,
    val rawCode: String? = null,
    val rawMessage: String? = null,
)
