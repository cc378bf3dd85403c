package app.tab

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.ResponseBody
import retrofit2.Converter

/**
 * Reads a whole response body with the adapter of its declared type (the ApiResponse envelope),
 * using the Gson instance's reader settings, and closes the body.
 */
class ApiResponseConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T? {
        value.use {
            return adapter.read(gson.newJsonReader(it.charStream()))
        }
    }
}
