package account.binding

import app.config.AppConfigHolder
import app.response.BaseResponse
import com.dorbevo.sigma.account.service.AccountBindingApi
import com.ixrara.slytherin.core.arch.ApiException

/**
 * The account-binding calls (phone, one-key phone, third party, binding status) on the "edith"
 * service. A reply with success false is thrown as an ApiException with the server's code and
 * message; a successful reply gives its data, which may be null.
 */
class AccountBindingRepository {

    val api: AccountBindingApi by lazy {
        AppConfigHolder.getService("edith").create(AccountBindingApi::class.java)
    }

    suspend fun <T> apiCall(block: suspend () -> BaseResponse<T>): T? {
        val response = block()
        if (!response.success) {
            throw ApiException(response.code, response.msg)
        }
        return response.data
    }

    suspend fun <T> call(block: suspend () -> BaseResponse<T>): T? = apiCall(block)
}
