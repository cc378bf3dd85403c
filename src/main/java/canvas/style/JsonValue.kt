/*
 * Wraps an arbitrary decoded JSON value and offers factories that build it from Gson trees, from
 * existing objects or from a byte stream. Gson input is turned into plain values, maps or lists
 * through JsonUtils. Stream input is decoded by one shared Moshi instance that is created lazily
 * on first use. A parse failure is logged and becomes an instance holding null rather than an
 * exception.
 */
package canvas.style

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okio.buffer
import okio.source
import render.JsonUtils
import render.ObjectAdapterFactory
import render.TemplateUtils

/**
 * An immutable representation of a JSON value that could be a Object, Array, String, Numeric, True, False, or Null.
 */
class JsonValue(val value: Any?) {

    object Factory {

        fun fromJsonElement(json: JsonElement): JsonValue {
            return when (json) {
                is JsonPrimitive -> JsonValue(JsonUtils.toValue(json))
                is JsonObject -> JsonValue(JsonUtils.toMap(json))
                is JsonArray -> JsonValue(JsonUtils.toList(json))
                else -> JsonValue(null)
            }
        }

        /**
         * Keeps only Gson objects, existing JsonValues, maps and lists. Anything else, including
         * null, strings, numbers and Gson arrays, yields the shared EMPTY instance.
         */
        fun wrap(value: Any?): JsonValue {
            return when {
                value is JsonObject -> fromJsonElement(value)
                value is JsonValue -> value
                value is Map<*, *> || value is List<*> -> JsonValue(value)
                else -> EMPTY
            }
        }

        fun fromStream(stream: java.io.InputStream): JsonValue {
            val value = runCatching {
                val adapter = adapterLazy.value.adapter(Any::class.java)
                adapter.fromJson(JsonReader.of(stream.source().buffer()))
            }.onFailure {
                val task = DslLogger.DslErrorTask("JsonValue", it, ParseErrorMessage)
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
            }.getOrNull()
            return JsonValue(value)
        }

        private object ParseErrorMessage: ()->String {
            override fun invoke(): String {
                return "Failed to parse JsonValue from InputStream"
            }
        }
    }

    companion object {
        val adapterLazy: Lazy<Moshi> = lazy {
            // Touches TemplateUtils so that it is initialized before the adapters are built
            TemplateUtils.floatCache
            val builder = Moshi.Builder()
            builder.add(ObjectAdapterFactory())
            builder.build()
        }
        /**
         * Shared placeholder with a null value, returned by wrap for unsupported input.
         */
        val EMPTY = JsonValue(null)
    }
}
