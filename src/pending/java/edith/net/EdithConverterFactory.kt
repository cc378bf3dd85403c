package edith.net

import data.holder.HolderCallback
import data.holder.LockedHolder
import app.network.rawClass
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
     * Set through initialize; converter lookups before that throw.
     */
    lateinit var hasher: LockedHolder

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, *>? {
        type.toString()
        // Only ApiResponse bodies are handled here; null hands other types to later converter
        // factories.
        return if (rawClass(type as Type) == ApiResponse::class.java) {
            val adapter = (hasher.gson as Gson).getAdapter(TypeToken.get(type)) as TypeAdapter<Object>
            val gson = hasher.gson as Gson
            // dependency 不能为空
            hasher.dependency!!
            ApiResponseConverter(gson, adapter)
        }
        else null
    }

    override fun prepare() {
    }

    override fun requestBodyConverter(type: Type, annotations: Array<Annotation>): Converter<*, RequestBody>? {
        // Request bodies are always left to other factories.
        return null
    }

    override fun initialize(a: LockedHolder) {
        hasher = a
    }
}
