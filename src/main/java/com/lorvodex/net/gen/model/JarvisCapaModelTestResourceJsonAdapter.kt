/*
 * Reads and writes JarvisCapaModelTestResource as JSON with Moshi. fromJson clears one mask bit
 * for each key it sees and passes the mask to the cached default-argument constructor. toJson
 * emits all four keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisCapaModelTestResourceJsonAdapter (
    moshi: Moshi
) : JsonAdapter<JarvisCapaModelTestResource>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key",
        "md5",
        "type",
        "url")

    /**
     * Serves key, md5 and url alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "type")

    @Volatile
    private var constructorRef: Constructor<JarvisCapaModelTestResource>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("JarvisCapaModelTestResource").append(')')
    }

    override fun fromJson(reader: JsonReader): JarvisCapaModelTestResource {
        var key: String? = null
        var md5: String? = null
        var type: BigDecimal? = null
        var url: String? = null
        // Bits 0 to 3 stand for key, md5, type and url. Example: JSON with only md5 and url clears
        // bits 1 and 3, which leaves 0xfffffff5 (-11), so key and type take their null defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    type = nullableBigDecimalAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown names are dropped together with their values, so the reader still
                    // reaches the end of the object.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // These parameter types must follow the four properties in declaration order, then the
        // mask int and the marker. Adding a property means updating this list, options, the mask
        // bits and newInstance together.
        val localConstructor = constructorRef
            ?: JarvisCapaModelTestResource::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                BigDecimal::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
            return localConstructor.newInstance(key, md5, type, url, mask, null)

    }

    override fun toJson(writer: JsonWriter, value: JarvisCapaModelTestResource?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties still pass through their adapters, so the writer decides how each null
        // appears.
        writer.beginObject()
        writer.name("key")
        nullableStringAdapter.toJson(writer, value.key)
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value.md5)
        writer.name("type")
        nullableBigDecimalAdapter.toJson(writer, value.type)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
