/*
 * Converts between JSON objects and JarvisCapaVideoInfoConfig with Moshi for the keys url and
 * image. fromJson reads the object, skips unknown keys and clears one mask bit per key seen. It
 * then calls the Kotlin default-arguments constructor, found once by reflection and cached. toJson
 * writes both keys in the same order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisCapaVideoInfoConfigJsonAdapter (
    moshi: Moshi
) : JsonAdapter<JarvisCapaVideoInfoConfig>() {

    /**
     * Index 0 is url and index 1 is image, matching the when branches and mask bits below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "image")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    @Volatile
    private var constructorRef: Constructor<JarvisCapaVideoInfoConfig>? = null

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("JarvisCapaVideoInfoConfig").append(')')
    }

    override fun fromJson(reader: JsonReader): JarvisCapaVideoInfoConfig {
        var url: String? = null
        var image: String? = null
        // A cleared bit marks a parameter read from JSON; set bits fall back to the constructor defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    // url is parameter 0, so clearing bit 0 of -1 gives 0xfffffffe; if image is
                    // also read, 0xfffffffc remains.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Two String parameters, then the int mask and the marker type, pick the default-arguments
        // constructor.
        val localConstructor = constructorRef ?:
            JarvisCapaVideoInfoConfig::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
        return localConstructor.newInstance(url, image, mask0, null)
    }

    override fun toJson(writer: JsonWriter,
                   value: JarvisCapaVideoInfoConfig?) {
        // Null models are refused; callers that need null output wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)

        writer.name("image")
        nullableStringAdapter.toJson(writer, value.image)
        writer.endObject()
    }
}
