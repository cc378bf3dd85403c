/*
 * Maps Edith2MainObjectSegResult to and from a JSON object with a string key and a nested value
 * object. The nested part is delegated to whatever adapter the Moshi instance returns for
 * Edith2MainObjectSegValue. fromJson tracks in a bitmask which keys appeared and hands it to a
 * cached reflective constructor, so missing keys take their defaults. toJson writes key, then
 * value.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2MainObjectSegResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2MainObjectSegResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    /**
     * Any failure while parsing the nested object propagates out of fromJson unchanged, since
     * nothing here catches it.
     */
    private val nullableEdith2MainObjectSegValueAdapter: JsonAdapter<Edith2MainObjectSegValue?> =
        moshi.adapter(Edith2MainObjectSegValue::class.java, emptySet(), "value")

    override fun toString(): String = "GeneratedJsonAdapter(Edith2MainObjectSegResult)"

    @Volatile
    private var constructorRef: Constructor<Edith2MainObjectSegResult>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Edith2MainObjectSegResult? {
        reader.beginObject()
        var key: String? = null
        var value: Edith2MainObjectSegValue? = null
        // Bit 0 tracks key and bit 1 tracks value. For example, JSON {"key":"a"} leaves the mask
        // at 0xfffffffd, so value takes its default of null.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    value = nullableEdith2MainObjectSegValueAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The parameter list must match the property types in declaration order, followed by the
        // mask Int and the marker.
        val localConstructor = constructorRef
            ?: Edith2MainObjectSegResult::class.java.getDeclaredConstructor(
                String::class.java,
                Edith2MainObjectSegValue::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this@Edith2MainObjectSegResultJsonAdapter.constructorRef = it }

        val instance: Edith2MainObjectSegResult = localConstructor.newInstance(
            key,
            value,
            mask0,
            null // DefaultConstructorMarker
        )

        return instance
    }

    override fun toJson(writer: JsonWriter, value: Edith2MainObjectSegResult?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)

        writer.name("value")
        // Serialization of the nested object follows the delegate, including how it treats a null
        // value.
        nullableEdith2MainObjectSegValueAdapter.toJson(writer, value.value)

        writer.endObject()
    }
}
