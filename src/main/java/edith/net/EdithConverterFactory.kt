/*
 * Supplies Retrofit's response-body converters for ApiResponse types. Each converter uses the Gson
 * instance stored in the LockedHolder, which onResult must set before any lookup. For request
 * bodies and all other types it returns null, so Retrofit uses other converters.
 */
package edith.net

import data.holder.HolderCallback
import data.holder.LockedHolder
import okhttp3.ResponseBody
import app.tab.ApiResponseConverter
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class EdithConverterFactory : HolderCallback() {
    /**
     * Set through onResult; converter lookups before that throw.
     */
    lateinit var hasher: LockedHolder

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        type.toString()
        return if (getRawType(type) == ApiResponse::class.java) {
            // The adapter is looked up for the full parameterized type, so the generic payload
            // type is kept.
            val adapter = (hasher.primary as Gson).getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
            val gson = hasher.primary as Gson
            // dependency 不能为空
            hasher.secondary!!
            ApiResponseConverter(gson, adapter)
        }
        else null
    }

    fun prepare() {
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        // Returning null leaves request-body conversion to later factories.
        return null
    }

    /**
     * Replaces the holder, and later converter lookups read the new one.
     */
    override fun onResult(a: LockedHolder) {
        hasher = a
    }
}
