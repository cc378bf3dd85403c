package app.account

import app.config.AppConfigHolder
import app.response.BaseResponse
import com.dorbevo.sigma.account.service.UserApi

/**
 * The SNS login's user service on "edith": fetches the signed-in user's profile. A reply with
 * success false gives null instead of its data.
 */
class PhoneCheckService {

    val api: UserApi by lazy {
        AppConfigHolder.getService("edith").create(UserApi::class.java)
    }

    suspend fun <T> safeCall(block: suspend () -> BaseResponse<T>): T? {
        val response = block()
        return if (response.success) response.data else null
    }
}
