package com.lorvodex.v8runtime.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.Collections

object GsonUtils {

    val gson: Gson by lazy {
        GsonBuilder().create()
    }

    /**
     * Lenient Gson accepts loosely formed JSON. Its scalar adapters turn unreadable values into
     * defaults instead of throwing. Boolean, Short and the TYPE classes are the primitive types,
     * so boxed or nullable fields keep Gson's default handling. String uses the adapter below, and
     * the list adapter covers every List subtype.
     */
    val lenientGson: Gson by lazy {
        GsonBuilder()
            .setLenient()
            .registerTypeAdapter(Boolean::class.java, booleanJsonDeserializer)
            .registerTypeAdapter(Short::class.java, shortJsonDeserializer)
            .registerTypeAdapter(java.lang.Integer.TYPE, intJsonDeserializer)
            .registerTypeAdapter(java.lang.Long.TYPE, longJsonDeserializer)
            .registerTypeAdapter(java.lang.Float.TYPE, floatJsonDeserializer)
            .registerTypeAdapter(java.lang.Double.TYPE, doubleJsonDeserializer)
            .registerTypeAdapter(String::class.java, stringJsonDeserializer)
            .registerTypeHierarchyAdapter(MutableList::class.java, listJsonDeserializer)
            .create()
    }

    val stringJsonDeserializer: JsonDeserializer<String> =
        object : JsonDeserializer<String> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): String {
                // Any failure yields "". Numbers and booleans come back as text, for example 12
                // gives "12" and true gives "true". A JSON object cannot be read as a string and
                // gives "".
                var value: String = ""
                try {
                    value = json.asString
                } catch (e: NumberFormatException) {
                } catch (e: Exception) {
                }
                return value
            }
        }

    val booleanJsonDeserializer: JsonDeserializer<Boolean> =
        object : JsonDeserializer<Boolean> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Boolean {
                // Any failure yields false. A value that is not a JSON boolean is parsed from its
                // text, so "true" gives true while 1 gives false.
                var value: Boolean = false
                try {
                    value = json.asBoolean
                } catch (e: NumberFormatException) {
                } catch (e: Exception) {
                }
                return value
            }
        }

    val shortJsonDeserializer: JsonDeserializer<Short> =
        object : JsonDeserializer<Short> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Short {
                // Any failure yields 0, for example "abc" gives 0.
                var value: Short = 0
                try {
                    value = json.asShort
                } catch (e: NumberFormatException) {
                } catch (e: Exception) {
                }
                return value
            }
        }


    val intJsonDeserializer: JsonDeserializer<Int> =
        object : JsonDeserializer<Int> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Int {
                // Any failure yields 0. "42" gives 42, while "abc" or an object gives 0.
                var value: Int = 0
                try {
                    value = json.asInt
                } catch (e: NumberFormatException) {
                } catch (e: Exception) {
                }
                return value
            }
        }


    val longJsonDeserializer: JsonDeserializer<Long> =
        object : JsonDeserializer<Long> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Long {
                // Any failure yields 0L, for example "abc" gives 0.
                var value: Long = 0
                try {
                    value = json.asLong
                } catch (e: NumberFormatException) {
                } catch (e: Exception) {
                }
                return value
            }
        }


    val floatJsonDeserializer: JsonDeserializer<Float> =
        object : JsonDeserializer<Float> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Float {
                // Any failure yields 0f, for example "abc" gives 0.
                var value: Float = 0f
                try {
                    value = json.asFloat
                } catch (e: NumberFormatException) {
                } catch (e: Exception) {
                }
                return value
            }
        }


    val doubleJsonDeserializer: JsonDeserializer<Double> =
        object : JsonDeserializer<Double> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): Double {
                // Any failure yields 0.0, for example "abc" gives 0.
                var value: Double = 0.0
                try {
                    value = json.asDouble
                } catch (e: NumberFormatException) {
                } catch (e: Exception) {
                }
                return value
            }
        }

    // *****************************complex type definition*****************************

    val listJsonDeserializer: JsonDeserializer<List<*>> =
        object : JsonDeserializer<List<*>> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type?,
                context: JsonDeserializationContext
            ): List<*> {
                // A non-array value gives Collections.EMPTY_LIST, which is immutable, so callers
                // must not add to it.
                if (!json.isJsonArray) return Collections.EMPTY_LIST
                val result = mutableListOf<Any?>()
                return try {
                    val jsonArray = json.asJsonArray
                    // typeOfT must be parameterized, as in List<T>. A raw or null type fails the
                    // cast, and the outer catch returns an empty list.
                    val type = typeOfT as ParameterizedType
                    val elementType = type.actualTypeArguments[0]
                    val len = jsonArray.size()
                    for (i in 0 until len) {
                        // An element that fails to deserialize is dropped, so the list can be
                        // shorter than the array. Three elements with one failure give two.
                        try {
                            val elementValue = jsonArray[i]
                            val element =
                                context.deserialize<Any>(elementValue, elementType)
                            result.add(element)
                        } catch (e: NumberFormatException) {
                        } catch (e: Exception) {
                        }
                    }
                    // The list returned on success is mutable.
                    result
                } catch (e: Exception) {
                    Collections.EMPTY_LIST
                }
            }
        }

}
