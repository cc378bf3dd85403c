/*
 * Converts JarvisVideoTemplateBannerModel to and from a JSON object holding one array under
 * videoTemplateBanners. The array goes through a delegate adapter that Moshi builds for the array
 * type, which reads or writes each element with the adapter Moshi resolves for
 * JarvisVideoTemplateBanner. fromJson tracks presence in a one-bit mask and calls the
 * default-filling constructor cached in constructorRef.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JarvisVideoTemplateBannerModelJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisVideoTemplateBannerModel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("videoTemplateBanners")

    private
    /**
     * GenericArrayTypeImpl describes the array type JarvisVideoTemplateBanner[], so Moshi returns
     * an array adapter rather than one for a single banner.
     */
    val nullableArrayOfJarvisVideoTemplateBannerAdapter: JsonAdapter<Array<JarvisVideoTemplateBanner>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(JarvisVideoTemplateBanner::class.java), emptySet(),
            "videoTemplateBanners")

    @Volatile
    private var constructorRef: Constructor<JarvisVideoTemplateBannerModel>? = null

    override fun fromJson(reader: JsonReader): JarvisVideoTemplateBannerModel {
        var videoTemplateBanners: Array<JarvisVideoTemplateBanner>? = null
        // Only bit 0 is used: {} leaves -1 so the property takes its default, while
        // {"videoTemplateBanners": null} clears it to -2 and passes null explicitly.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    videoTemplateBanners = nullableArrayOfJarvisVideoTemplateBannerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffeL.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Array<JarvisVideoTemplateBanner>::class.java is the JarvisVideoTemplateBanner[] class,
        // matching how the array parameter appears in the constructor's signature.
        val localConstructor: Constructor<JarvisVideoTemplateBannerModel> = this.constructorRef ?:
                JarvisVideoTemplateBannerModel::class.java.getDeclaredConstructor(Array<JarvisVideoTemplateBanner>::class.java,
        kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        return localConstructor.newInstance(
            videoTemplateBanners,
            mask0,
            null
        )
    }

    /**
     * 52 is the exact length: 21 for "GeneratedJsonAdapter(", 30 for the class name and 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("JarvisVideoTemplateBannerModel").append(')')
    }

    override fun toJson(writer: JsonWriter, value: JarvisVideoTemplateBannerModel?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("videoTemplateBanners")
        nullableArrayOfJarvisVideoTemplateBannerAdapter.toJson(writer, value.videoTemplateBanners)
        writer.endObject()
    }
}
