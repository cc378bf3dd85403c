package shorturl

import app.config.AppConfigHolder
import app.response.BaseResponse
import com.dorbevo.sigma.clipboardnew.api.ShortUrl2OriginApi
import com.ixrara.slytherin.core.arch.ApiException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Turns a short link back into its original link through [ShortUrl2OriginApi] on host key "edith".
 */
class ShortUrl2OriginRepo {

    val api: ShortUrl2OriginApi by lazy {
        AppConfigHolder.getService("edith").create(ShortUrl2OriginApi::class.java)
    }

    /** The reply's data; a failed reply or one without data throws [ApiException]. */
    suspend fun <T> callApi(call: suspend () -> BaseResponse<T>): T {
        val response = call()
        val data = response.data
        if (!response.success || data == null) throw ApiException(response.code, response.msg)
        return data
    }

    fun getOriginUrl(shortUrl: String): Flow<ShortUrl2Origin> = flow { getOriginUrl(this@ShortUrl2OriginRepo, shortUrl) }
}
