/*
 * Moshi adapter for Edith2MediaResponseMedias, the data class with type, rawData, fileId and url.
 * fromJson reads the JSON object key by key, keeps each decoded value in a local and records in
 * mask0 which keys appeared. It then calls the class's defaults constructor with those locals and
 * the mask. toJson emits type, raw_data, file_id and url in that order. The reflected constructor,
 * cached in constructorRef, is the only state shared across calls.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2MediaResponseMediasJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<com.lorvodex.net.gen.model.Edith2MediaResponseMedias>() {
    
    @OptIn(ExperimentalStdlibApi::class)
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("type",
            "raw_data",
            "file_id",
            "url",
            )
    
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableBigDecimalAdapter: com.squareup.moshi.JsonAdapter<java.math.BigDecimal?> =
            moshi.adapter(java.math.BigDecimal::class.java, emptySet(), "type")
    
    /**
     * Shared by raw_data, file_id and url, since all three are nullable strings.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
            moshi.adapter(kotlin.String::class.java, emptySet(), "rawData")
    
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<com.lorvodex.net.gen.model.Edith2MediaResponseMedias>? = null
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: com.squareup.moshi.JsonReader): Edith2MediaResponseMedias? {
        reader.beginObject()
        var type: BigDecimal? = null
        var rawData: String? = null
        var fileId: String? = null
        var url: String? = null
        // Each bit still set marks a parameter that takes its default value
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    rawData = nullableStringAdapter.fromJson(reader)
                    // Each present key clears its own bit, so key 1 clears bit 1 (0xfffffffd). A
                    // key that appears twice clears the same bit again, and the later value wins.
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
                    // Unknown name, skip it.
                    reader.skipName()
                    // After skipName, the value is discarded, including any nested object or
                    // array, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Closes the object opened by beginObject; construction happens only after the whole
        // object has been read.
        reader.endObject()
        val localConstructor: Constructor<Edith2MediaResponseMedias> = this.constructorRef
                ?: Edith2MediaResponseMedias::class.java.getDeclaredConstructor(BigDecimal::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The trailing null fills the marker parameter. Example: for {} mask0 stays at -1, so
        // every parameter takes its default, which here is null for all four.
        return localConstructor.newInstance(type, rawData, fileId, url, mask0, null)
    }
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: Edith2MediaResponseMedias?) {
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
        writer.endObject()
    }
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "GeneratedJsonAdapter(Edith2MediaResponseMedias)"
    
}
