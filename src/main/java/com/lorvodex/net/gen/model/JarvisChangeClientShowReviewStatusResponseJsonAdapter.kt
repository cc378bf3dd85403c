/*
 * Converts between JSON objects and JarvisChangeClientShowReviewStatusResponse with Moshi for the
 * keys code and msg. fromJson reads each known key through a boxed Int adapter or a String
 * adapter, skips other keys and records the keys it saw in a bitmask. It then builds the response
 * through the cached default-arguments constructor. toJson writes both keys, null values included.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisChangeClientShowReviewStatusResponseJsonAdapter (
    moshi: Moshi
) : JsonAdapter<JarvisChangeClientShowReviewStatusResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "msg")

    /**
     * Int::class.javaObjectType requests the boxed Integer, so a JSON null code becomes null
     * instead of failing as a primitive int would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "code")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "msg")

    /**
     * Cached after the first fromJson call; volatile so the cached value is seen across threads.
     */
    @Volatile
    private var constructorRef: Constructor<JarvisChangeClientShowReviewStatusResponse>? = null

    override fun toString(): String = buildString(64) {
            append("GeneratedJsonAdapter(").append("JarvisChangeClientShowReviewStatusResponse").
                append(')')
        }

    override fun fromJson(reader: JsonReader): JarvisChangeClientShowReviewStatusResponse {
        var code: Int? = null
        var msg: String? = null
        // A cleared bit marks a parameter read from JSON; set bits fall back to the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = nullableIntAdapter.fromJson(reader)
                    // code is parameter 0, so -1 and 0xfffffffe clears bit 0. For {"code":0} alone
                    // the mask ends as 0xfffffffe and msg keeps its null default.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    msg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        val localConstructor = constructorRef ?:
            JarvisChangeClientShowReviewStatusResponse::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        // The null argument fills the marker slot, which only tags this as the default-arguments
        // call.
        return localConstructor.newInstance(code, msg, mask0, null)
    }

    override fun toJson(writer: JsonWriter,
                   value: JarvisChangeClientShowReviewStatusResponse?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        nullableIntAdapter.toJson(writer, value.code)

        writer.name("msg")
        nullableStringAdapter.toJson(writer, value.msg)
        writer.endObject()
    }
}
