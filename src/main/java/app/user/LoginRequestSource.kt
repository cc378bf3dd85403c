package app.user

import app.config.AppConfigHolder
import app.response.BaseResponse
import com.dorbevo.sigma.account.service.LoginApi
import com.ixrara.slytherin.core.arch.ApiException

/**
 * The login calls (SMS code, SMS login, one-key login) on the "edith" service. A reply with success
 * false is thrown as an ApiException with the server's code and message; a successful reply gives
 * its data, which may be null.
 */
class LoginRequestSource {

    val api: LoginApi by lazy {
        AppConfigHolder.getService("edith").create(LoginApi::class.java)
    }

    suspend fun <T> request(block: suspend () -> BaseResponse<T>): T? {
        val response = block()
        if (!response.success) {
            throw ApiException(response.code, response.msg)
        }
        return response.data
    }
}
