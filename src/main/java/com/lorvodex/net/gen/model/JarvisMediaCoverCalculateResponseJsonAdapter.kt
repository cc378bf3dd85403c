/*
 * Reads and writes JarvisMediaCoverCalculateResponse as a two-key JSON object through Moshi,
 * passing each value to a nullable String or Boolean adapter. fromJson records which keys appeared
 * in mask0, then builds the object through the reflected defaults constructor, which is cached in
 * constructorRef after the first call. toJson writes both keys in the options order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisMediaCoverCalculateResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisMediaCoverCalculateResponse>() {

    private val options = JsonReader.Options.of("tip_message", "is_hit")

    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java, emptySet(), "tipMessage"
    )

    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(
        Boolean::class.javaObjectType, emptySet(), "isHit"
    )

    @Volatile
    private var constructorRef: Constructor<JarvisMediaCoverCalculateResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(JarvisMediaCoverCalculateResponse)"

    override fun fromJson(reader: JsonReader): JarvisMediaCoverCalculateResponse {
        var tipMessage: String? = null
        var isHit: Boolean? = null
        // A cleared bit marks a property that was read; set bits are left to the constructor defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    tipMessage = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 passes tipMessage on as read, even when it is JSON null. If
                    // only is_hit arrives, mask0 ends as 0xFFFFFFFD and tipMessage falls back to
                    // its default of null.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    isHit = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

            }
        }
        reader.endObject()
        var ctor = constructorRef
        if (ctor == null) {
            // The parameter list is the two property types followed by the Int mask and the
            // DefaultConstructorMarker, and it must match the four arguments given to newInstance.
            ctor = JarvisMediaCoverCalculateResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
        }
        return ctor.newInstance(tipMessage, isHit, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: JarvisMediaCoverCalculateResponse?) {
        // Null is refused; wrap the adapter with nullSafe() to write JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("tip_message")
        nullableStringAdapter.toJson(writer, value.tipMessage)

        writer.name("is_hit")
        nullableBooleanAdapter.toJson(writer, value.isHit)

        writer.endObject()
    }
}
