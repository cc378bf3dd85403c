/*
 * Moshi adapter mapping Edith2MediaVideoFontDto to and from JSON with the keys id, url, icon, md5,
 * type and topics. fromJson decodes id and type as BigDecimal and url, icon and md5 as strings. It
 * decodes topics as an array of Edith2ConfiglistTopicDTO through an adapter built from
 * Types.arrayOf, and each key it meets clears one bit of mask0. The defaults constructor, found by
 * reflection on first use and cached, receives the six values and the mask. toJson writes every
 * key in declaration order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2MediaVideoFontDtoJsonAdapter(moshi: Moshi) : com.squareup.moshi.JsonAdapter<com.lorvodex.net.gen.model.Edith2MediaVideoFontDto>() {
    
    @OptIn(ExperimentalStdlibApi::class)
    private val options: com.squareup.moshi.JsonReader.Options = com.squareup.moshi.JsonReader.Options.of("id",
            "url",
            "icon",
            "md5",
            "type",
            "topics",
            )
    
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableBigDecimalAdapter: com.squareup.moshi.JsonAdapter<java.math.BigDecimal?> =
            moshi.adapter(java.math.BigDecimal::class.java, emptySet(), "id")
    
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableStringAdapter: com.squareup.moshi.JsonAdapter<kotlin.String?> =
            moshi.adapter(kotlin.String::class.java, emptySet(), "url")
    
    /**
     * Types.arrayOf builds the array type for Moshi; each element is decoded by whatever adapter
     * this Moshi instance has for Edith2ConfiglistTopicDTO.
     */
    @OptIn(ExperimentalStdlibApi::class)
    private val nullableArrayOfEdith2ConfiglistTopicDTOAdapter:
            com.squareup.moshi.JsonAdapter<kotlin.Array<com.lorvodex.net.gen.model.Edith2ConfiglistTopicDTO>?> =
            moshi.adapter(Types.arrayOf(com.lorvodex.net.gen.model.Edith2ConfiglistTopicDTO::class.java), emptySet(), "topics")
    
    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<com.lorvodex.net.gen.model.Edith2MediaVideoFontDto>? =
            null
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun fromJson(reader: com.squareup.moshi.JsonReader): Edith2MediaVideoFontDto? {
        reader.beginObject()
        // Each bit still set marks a parameter that takes its default value
        var mask0 = -1
        var id: BigDecimal? = null
        var url: String? = null
        var icon: String? = null
        var md5: String? = null
        var type: BigDecimal? = null
        var topics: Array<Edith2ConfiglistTopicDTO>? = null
        while (reader.hasNext()) {
            // selectName matches names by their position in options, from id at 0 up to topics at
            // 5; -1 means a name not in the list.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    type = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    topics = nullableArrayOfEdith2ConfiglistTopicDTOAdapter.fromJson(reader)
                    // Example: JSON with only id and topics clears bits 0 and 5, leaving mask0 =
                    // 0xffffffde, so url, icon, md5 and type take their defaults.
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Drops the unknown key's value, nested or not, so reading continues at the
                    // next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter classes must match the defaults constructor exactly: the six field types,
        // the Int mask, then the marker.
        val localConstructor: Constructor<Edith2MediaVideoFontDto> = this.constructorRef
                ?: Edith2MediaVideoFontDto::class.java.getDeclaredConstructor(BigDecimal::class.java,
                        String::class.java, String::class.java, String::class.java, BigDecimal::class.java,
                        Array<Edith2ConfiglistTopicDTO>::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The final null fills the marker slot; the constructor applies the default for each bit
        // still set in mask0.
        return localConstructor.newInstance(id, url, icon, md5, type, topics, mask0, null)
    }
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: Edith2MediaVideoFontDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableBigDecimalAdapter.toJson(writer, value.id)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value.md5)
        writer.name("type")
        nullableBigDecimalAdapter.toJson(writer, value.type)
        writer.name("topics")
        // A null field is written as JSON null or dropped, according to the writer's
        // serializeNulls setting.
        nullableArrayOfEdith2ConfiglistTopicDTOAdapter.toJson(writer, value.topics)
        writer.endObject()
    }
    
    @OptIn(ExperimentalStdlibApi::class)
    override fun toString(): String = "GeneratedJsonAdapter(Edith2MediaVideoFontDto)"
    
}
