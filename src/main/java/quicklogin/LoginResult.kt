package quicklogin

/**
 * 登录结果
 */
sealed class LoginResult {
    /** 登录成功 */
    data class Success(val token: String, val ispType: CarrierType) : LoginResult()

    /** 登录失败 */
    data class Failure(
        val ispType: CarrierType?,
        val reason: String,
        val sdkCode: String?,
        val sdkMessage: String?,
    ) : LoginResult()
}
