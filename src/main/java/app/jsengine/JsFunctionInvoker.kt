package app.jsengine

import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.google.gson.reflect.TypeToken
import com.lorvodex.v8runtime.utils.GsonUtils
import com.lorvodex.v8runtime.utils.MiscUtils

class JsFunctionInvoker(@JvmField val runtime: V8Engine) {

    private val engine: V8? = runtime.runtime

    companion object {
        /**
         * Call js function.
         *
         * @param functionName js function name
         * @param type return data type
         * @param params js function params: numbers, booleans and Strings are passed as they are,
         * List and Map<String, Any> are converted to V8 values, anything else is converted through json
         * @return the function's result parsed into [type]
         */
        @JvmStatic
        fun <T : Any> callFunction(
            invoker: JsFunctionInvoker,
            functionName: String,
            type: TypeToken<T>,
            vararg params: Any?
        ): Any? {
            val engine = invoker.engine ?: throw IllegalStateException("engine is not started when invoke js Function!")
            val jsParams: Array<Any?> = params.map {
                when (it) {
                    is Int, is Double, is Float, is Number, is Boolean, is String -> it
                    is List<*> -> MiscUtils.listToV8Array(engine, it)
                    is Map<*, *> -> {
                        if (it.keys.any { key -> key !is String }) {
                            throw IllegalArgumentException("only support String as Map's key!")
                        }
                        val map = it.entries.map { entry -> Pair(entry.key as String, entry.value) }.toMap()
                        MiscUtils.mapToV8Object(engine, map)
                    }
                    else -> MiscUtils.gsonToV8Object(engine, it)
                }
            }.toTypedArray()

            val result = engine.executeJSFunction(functionName, *jsParams)

            val jsonString = when (result) {
                is Int, is Double, is Float, is Number, is Boolean, is String -> GsonUtils.lenientGson.toJson(result)
                is V8Array -> MiscUtils.v8ValueToJson(engine, result)
                is V8Object -> MiscUtils.v8ValueToJson(engine, result)
                else -> MiscUtils.v8ValueToJson(engine, MiscUtils.gsonToV8Object(engine, result))
            }
            return GsonUtils.lenientGson.fromJson(jsonString, type.type)
        }
    }
}
