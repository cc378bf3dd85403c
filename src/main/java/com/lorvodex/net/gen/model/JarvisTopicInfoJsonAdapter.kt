/*
 * Converts JSON objects with the keys id, name, image, link and discuss_num to and from
 * JarvisTopicInfo. fromJson reads the keys in any order into locals and records in a bit mask
 * which ones appeared. It then builds the object through the reflective constructor that takes
 * that mask, so absent keys get the parameter defaults declared on JarvisTopicInfo. toJson writes
 * all five keys in a fixed order through the string and BigDecimal delegate adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisTopicInfoJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisTopicInfo>() {
    /**
     * selectName returns a key's index in this list, so this order fixes the numbers 0 to 4 in
     * fromJson's when; reordering one without the other mismatches fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "image", "link", "discuss_num")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(),
        "discussNum")

    @Volatile
    private var constructorRef: Constructor<JarvisTopicInfo>? = null

    override fun fromJson(reader: JsonReader): JarvisTopicInfo {
        var id: String? = null
        var name: String? = null
        var image: String? = null
        var link: String? = null
        var discussNum: BigDecimal? = null
        // Starts with every bit set, and each key read clears its bit, from bit 0 for id up to bit
        // 4 for discuss_num. Example: {"id":"a","discuss_num":3} gives -1 and not 1 and not 16 =
        // 0xFFFFFFEE (-18), so name, image and link take their defaults. A key present with JSON
        // null still clears its bit and passes null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the value read earlier.
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    discussNum = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                -1 -> {
                    // Unknown keys come back as -1; the name and its whole value, nested or not,
                    // are consumed so the loop stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The first call looks the constructor up by reflection and stores it; the field is
        // volatile so other threads see the stored value, and threads racing here each do their
        // own lookup.
        val localConstructor: Constructor<JarvisTopicInfo> = this.constructorRef ?:
                JarvisTopicInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, BigDecimal::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Arguments follow the lookup's parameter order; the trailing null fills the
        // DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            id,
            name,
            image,
            link,
            discussNum,
            mask0,
            null
        )
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("JarvisTopicInfo").append(')')
    }

    override fun toJson(writer: JsonWriter, value: JarvisTopicInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written even when its property is null; the writer's serializeNulls setting
        // decides whether such a key appears as null or is dropped.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("discuss_num")
        nullableBigDecimalAdapter.toJson(writer, value.discussNum)
        writer.endObject()
    }
}
