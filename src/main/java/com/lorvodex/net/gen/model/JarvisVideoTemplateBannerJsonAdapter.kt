/*
 * Reads and writes JarvisVideoTemplateBanner as a JSON object keyed name, pic_url, jump_url, desc
 * and weight. The four string fields share one delegate adapter, and weight goes through whatever
 * BigDecimal adapter the Moshi instance supplies. On read it records in a mask which keys were
 * seen, then hands the values and mask to the default-filling constructor, looked up once and held
 * in the volatile constructorRef. On write it emits all five keys in order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisVideoTemplateBannerJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisVideoTemplateBanner>() {
    /**
     * Index order matters: 0 is name through 4 is weight, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "pic_url", "jump_url", "desc",
        "weight")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java, emptySet(),
        "weight")

    @Volatile
    private var constructorRef: Constructor<JarvisVideoTemplateBanner>? = null

    override fun fromJson(reader: JsonReader): JarvisVideoTemplateBanner {
        var name: String? = null
        var picUrl: String? = null
        var jumpUrl: String? = null
        var desc: String? = null
        var weight: BigDecimal? = null
        // Example: {"pic_url":"p","weight":2} clears bits 1 and 4, giving -1 and not 2 and not 16
        // = 0xFFFFFFED (-19), so name, jump_url and desc fall back to their null defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                1 -> {
                    picUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffdL.toInt()
                }
                2 -> {
                    jumpUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffbL.toInt()
                }
                3 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7L.toInt()
                }
                4 -> {
                    weight = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffefL.toInt()
                }
                -1 -> {
                    // Skipping both the name and the value keeps the reader positioned at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter types must mirror the constructor exactly: five field types, a primitive
        // Int mask, then Util.DEFAULT_CONSTRUCTOR_MARKER. A mismatch makes getDeclaredConstructor throw
        // NoSuchMethodException at runtime.
        val localConstructor: Constructor<JarvisVideoTemplateBanner> = this.constructorRef ?:
                JarvisVideoTemplateBanner::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, BigDecimal::class.java, kotlin.Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // Stored only after a successful lookup; if getDeclaredConstructor throws, the field
            // stays null and the next call tries again.
            this.constructorRef = it
        }
        // The values must follow the lookup's parameter order; the final null fills the
        // DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            name,
            picUrl,
            jumpUrl,
            desc,
            weight,
            mask0,
            null
        )
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("JarvisVideoTemplateBanner").append(')')
    }

    override fun toJson(writer: JsonWriter, value: JarvisVideoTemplateBanner?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are emitted in this fixed order whatever the input order was, so reading and then
        // writing an object drops any unknown keys it had.
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("pic_url")
        nullableStringAdapter.toJson(writer, value.picUrl)
        writer.name("jump_url")
        nullableStringAdapter.toJson(writer, value.jumpUrl)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("weight")
        nullableBigDecimalAdapter.toJson(writer, value.weight)
        writer.endObject()
    }
}
