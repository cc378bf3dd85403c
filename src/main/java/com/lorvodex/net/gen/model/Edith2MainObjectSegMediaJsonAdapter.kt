/*
 * Reads and writes Edith2MainObjectSegMedia as a JSON object keyed type, raw_data, file_id and
 * url. type goes through a BigDecimal delegate, and the three strings share one String delegate.
 * fromJson records each value and clears one mask bit per key seen. It then passes the values and
 * the mask to a constructor that is found by reflection and cached after first use, which fills
 * defaults for unseen keys. toJson writes all four keys in the same order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2MainObjectSegMediaJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2MainObjectSegMedia>() {
    /**
     * Option indices 0 to 3 map to bits 0 to 3 of the mask in fromJson, so the two must stay in
     * step.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("type", "raw_data", "file_id", "url")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "type")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "rawData")

    override fun toString(): String = "GeneratedJsonAdapter(Edith2MainObjectSegMedia)"

    @Volatile
    private var constructorRef: Constructor<Edith2MainObjectSegMedia>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): Edith2MainObjectSegMedia? {
        reader.beginObject()
        var type: BigDecimal? = null
        var rawData: String? = null
        var fileId: String? = null
        var url: String? = null
        // Example: JSON holding only url clears bit 3, leaving 0xfffffff7, so type, rawData and
        // fileId fall back to their defaults. An explicit JSON null still clears its bit, so null
        // is passed as given. A repeated key overwrites the earlier value.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableBigDecimalAdapter.fromJson(reader)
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
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Racing first calls may each perform the lookup, and the last store wins; later calls
        // reuse the cached constructor.
        val localConstructor = constructorRef
            ?: Edith2MainObjectSegMedia::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this@Edith2MainObjectSegMediaJsonAdapter.constructorRef = it }

        val instance: Edith2MainObjectSegMedia = localConstructor.newInstance(
            type,
            rawData,
            fileId,
            url,
            mask0,
            null // DefaultConstructorMarker
        )

        return instance
    }

    override fun toJson(writer: JsonWriter, value: Edith2MainObjectSegMedia?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        // Null fields are still handed to the delegate, so whether they appear as JSON null
        // depends on the writer's serializeNulls setting.
        writer.name("type")
        nullableBigDecimalAdapter.toJson(writer, value.type)

        writer.name("raw_data")
        nullableStringAdapter.toJson(writer, value.rawData)

        writer.name("file_id")
        nullableStringAdapter.toJson(writer, value.fileId)

        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)

        writer.endObject()
    }
}
