/*
 * Reads and writes Edith2PasserMediaMedias as a JSON object with Moshi. fromJson loops over the
 * object's keys, routing each match to a BigDecimal or String adapter and clearing that key's bit
 * in mask0. When the object ends, the values and the mask go to the Kotlin defaults constructor,
 * which is fetched reflectively once and then reused. toJson emits type, raw_data, file_id and url
 * in that order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2PasserMediaMediasJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2PasserMediaMedias>() {
    /**
     * The when branches rely on this order: type is 0, raw_data is 1, file_id is 2 and url is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "raw_data", "file_id", "url")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "type")

    /**
     * One String adapter is shared by the three string properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "rawData")

    @Volatile
    private var constructorRef: Constructor<Edith2PasserMediaMedias>? = null

    /**
     * Capacity 45 is 21 + 23 + 1, the exact length of the result.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("Edith2PasserMediaMedias").append(')')
    }

    override fun fromJson(reader: JsonReader): Edith2PasserMediaMedias {
        var type: BigDecimal? = null
        var rawData: String? = null
        var fileId: String? = null
        var url: String? = null
        // Each cleared bit marks a parameter read from JSON; set bits let the constructor apply its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableBigDecimalAdapter.fromJson(reader)
                    // Bits map to parameters by position: bit 0 for type through bit 3 for url.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    rawData = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    fileId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // Example: an empty object leaves mask0 at -1, with all four bits set, so
                    // every property falls back to its null default.
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Skipping both name and value keeps the reader positioned for the next
                    // hasNext check.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The reflected signature is the four property types, then an Int mask and the marker
        // type.
        val localConstructor: Constructor<Edith2PasserMediaMedias> = this.constructorRef
            ?: Edith2PasserMediaMedias::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            type,
            rawData,
            fileId,
            url,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: Edith2PasserMediaMedias?) {
        // Null input throws here instead of writing JSON null.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        nullableBigDecimalAdapter.toJson(writer, value.type)

        writer.name("raw_data")
        nullableStringAdapter.toJson(writer, value.rawData)

        writer.name("file_id")
        nullableStringAdapter.toJson(writer, value.fileId)

        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)

        // Closing the object only after all four pairs keeps the output a single well-formed
        // object.
        writer.endObject()
    }
}
