/*
 * Converts JarvisCapaMediaVideoFontDto to and from JSON with Moshi. fromJson reads keys in any
 * order into locals and records in a bitmask which keys appeared. It then builds the object
 * through the class's default-argument constructor, which it finds by reflection and caches.
 * toJson writes all six keys in a fixed order. The three value adapters are resolved once from
 * Moshi at construction and shared by both directions.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisCapaMediaVideoFontDtoJsonAdapter (
    moshi: Moshi
) : JsonAdapter<JarvisCapaMediaVideoFontDto>() {
    /**
     * The position of each name here is the case number that selectName returns in fromJson, so
     * reordering this list means renumbering those cases.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "url",
        "icon",
        "md5",
        "type",
        "topics")

    /**
     * Shared by id and type. The last argument only names a field for Moshi's lookup error
     * messages.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
        moshi.adapter(BigDecimal::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val nullableArrayOfJarvisCapaTopicDTOAdapter: JsonAdapter<Array<JarvisCapaTopicDTO>?> =
        moshi.adapter(Array<JarvisCapaTopicDTO>::class.java, emptySet(), "topics")

    @Volatile
    private var constructorRef: Constructor<JarvisCapaMediaVideoFontDto>? = null

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("JarvisCapaMediaVideoFontDto").append(')')
    }

    override fun fromJson(reader: JsonReader): JarvisCapaMediaVideoFontDto {
        var id: BigDecimal? = null
        var url: String? = null
        var icon: String? = null
        var md5: String? = null
        var type: BigDecimal? = null
        var topics: Array<JarvisCapaTopicDTO>? = null
        // -1 sets every bit, and a set bit makes the constructor use that parameter's default.
        // Each key that is read clears its bit: id is bit 0, url bit 1, and so on up to topics at
        // bit 5. Example: with only url and topics present the mask is 0xffffffdd, which is -35.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableBigDecimalAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }

                1 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    type = nullableBigDecimalAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    topics = nullableArrayOfJarvisCapaTopicDTOAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                -1 -> {
                    // selectName returns -1 for any name not in options. The name and its whole
                    // value, nested or not, must be consumed before the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The mask and a null marker fill the two trailing parameters of Kotlin's synthetic
        // default constructor. A key present with a JSON null clears its bit and passes null
        // explicitly, which is the same as the default here. A repeated key keeps its last value.
        val localConstructor = constructorRef
            ?: JarvisCapaMediaVideoFontDto::class.java.getDeclaredConstructor(
                BigDecimal::class.java,
                String::class.java, String::class.java, String::class.java,
                BigDecimal::class.java,
                Array<JarvisCapaTopicDTO>::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
            return localConstructor.newInstance(id, url, icon, md5, type, topics, mask, null)

    }

    override fun toJson(writer: JsonWriter, value: JarvisCapaMediaVideoFontDto?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the order of options, whether its value is null or not.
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
        nullableArrayOfJarvisCapaTopicDTOAdapter.toJson(writer, value.topics)
        writer.endObject()
    }
}
