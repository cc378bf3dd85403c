/*
 * Converts Edith2MediaResponseMedia to and from a JSON object with the keys type, raw_data,
 * file_id and url. fromJson decodes each known key with a BigDecimal or String adapter and clears
 * one mask bit per key it sees. It then builds the object through a reflected defaults
 * constructor, so absent keys take their default values. toJson writes all four keys in a fixed
 * order. Only the cached constructor is kept between calls.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2MediaResponseMediaJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<com.lorvodex.net.gen.model.Edith2MediaResponseMedia>() {
    
    /**
     * The index order here is what selectName returns, so it must stay in step with branches 0 to
     * 3 in fromJson.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("type",
            "raw_data",
            "file_id",
            "url",
            )
    
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableBigDecimalAdapter: com.squareup.moshi.JsonAdapter<java.math.BigDecimal?> =
            moshi.adapter(java.math.BigDecimal::class.java, emptySet(), "type")
    
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
            moshi.adapter(kotlin.String::class.java, emptySet(), "rawData")
    
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<com.lorvodex.net.gen.model.Edith2MediaResponseMedia>? = null
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: com.squareup.moshi.JsonReader): Edith2MediaResponseMedia? {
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
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    fileId = nullableStringAdapter.fromJson(reader)
                    // Example: for {"file_id":"a"} only this step runs, so mask0 goes from -1 to
                    // 0xfffffffb. Bits 0, 1 and 3 stay set, leaving type, rawData and url at their
                    // defaults.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returned -1 without consuming the name, so after skipName the
                    // value is skipped too, nested objects or arrays included, and the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The lookup lists the four field types, then the Int mask, then the marker type;
        // getDeclaredConstructor throws NoSuchMethodException if this no longer matches the class.
        val localConstructor: Constructor<Edith2MediaResponseMedia> = this.constructorRef
                ?: Edith2MediaResponseMedia::class.java.getDeclaredConstructor(BigDecimal::class.java,
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        return localConstructor.newInstance(type, rawData, fileId, url, mask0, null)
    }
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: Edith2MediaResponseMedia?) {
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
    override fun toString(): String = "GeneratedJsonAdapter(Edith2MediaResponseMedia)"
    
}
