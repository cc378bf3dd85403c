/*
 * Converts Edith2PasserMediaResult to and from a JSON object using Moshi. fromJson decodes key as
 * a string and hands value to whatever adapter Moshi supplies for Edith2PasserMediaValue. Presence
 * of each key is tracked in a bit mask. The object is then built through the Kotlin defaults
 * constructor, cached after its first reflective lookup. toJson writes key, then value.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2PasserMediaResultJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2PasserMediaResult>() {
    /**
     * Index 0 maps to key and index 1 maps to value in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "key")

    /**
     * Decoding of the nested value object is delegated entirely to this adapter, resolved from the
     * Moshi instance at construction.
     */
    private val nullableEdith2PasserMediaValueAdapter: JsonAdapter<Edith2PasserMediaValue?> =
        moshi.adapter(Edith2PasserMediaValue::class.java, emptySet(), "value")

    @Volatile
    private var constructorRef: Constructor<Edith2PasserMediaResult>? = null

    /**
     * Capacity 45 covers 21 + 23 + 1 characters exactly.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("Edith2PasserMediaResult").append(')')
    }

    override fun fromJson(reader: JsonReader): Edith2PasserMediaResult {
        var key: String? = null
        var value: Edith2PasserMediaValue? = null
        // Each cleared bit marks a parameter read from JSON; set bits let the constructor apply its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    value = nullableEdith2PasserMediaValueAdapter.fromJson(reader)
                    // Example: JSON with only value present gives mask0 = 0xfffffffd. Bit 0 stays
                    // set, so key takes its null default.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unrecognised keys are skipped, so extra fields in the payload do not cause
                    // an error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val localConstructor: Constructor<Edith2PasserMediaResult> = this.constructorRef
            ?: Edith2PasserMediaResult::class.java.getDeclaredConstructor(
                String::class.java,
                Edith2PasserMediaValue::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Passing a null marker as the last argument is required by the defaults constructor's
        // signature.
        return localConstructor.newInstance(
            key,
            value,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Edith2PasserMediaResult?) {
        // A null result object cannot be written directly and throws here.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)

        writer.name("value")
        // The nested object is written by the delegate adapter, so its JSON shape is defined
        // there.
        nullableEdith2PasserMediaValueAdapter.toJson(writer, value.value)

        writer.endObject()
    }
}
