/*
 * Reads and writes Edith2ConfiglistTemplateBannerRes as a JSON object whose only key, bannerDtos,
 * is spelled the same as the property. fromJson reads the array through an adapter derived from
 * the Edith2ConfiglistBannerDto element type. It keeps a one-bit mask of whether the key appeared
 * and builds the object through a constructor that it caches after the first lookup. toJson writes
 * the single key back.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistTemplateBannerResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistTemplateBannerRes>() {
    /**
     * selectName returns 0 for "bannerDtos" and -1 for every other key.
     */
    private val options: Options = Options.of("bannerDtos")

    /**
     * The array adapter is obtained by wrapping the element class in GenericArrayTypeImpl, so each
     * element goes through Moshi's adapter for Edith2ConfiglistBannerDto.
     */
    private val nullableArrayOfEdith2ConfiglistBannerDtoAdapter:
            JsonAdapter<Array<Edith2ConfiglistBannerDto>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(Edith2ConfiglistBannerDto::class.java),
            emptySet(), "bannerDtos")

    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistTemplateBannerRes>? = null


    override fun fromJson(reader: JsonReader): Edith2ConfiglistTemplateBannerRes {
        var bannerDtos: Array<Edith2ConfiglistBannerDto>? = null
    // Bit 0 cleared means the key was read, even if its value was null. Left set, it makes the
    // constructor use the default null.
    var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when(reader.selectName(options)) {
                    0 -> {
                                bannerDtos  =
                                nullableArrayOfEdith2ConfiglistBannerDtoAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                    -1 -> {
                        // Any other key is consumed along with its value so the loop can move on.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // The lookup runs only while constructorRef is null; the found constructor is stored
            // for the next call.
            val localConstructor: Constructor<Edith2ConfiglistTemplateBannerRes>? =
                    this.constructorRef
                    ?: Edith2ConfiglistTemplateBannerRes::class.java.getDeclaredConstructor(
                    Array<Edith2ConfiglistBannerDto>::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Arguments are the array, the mask (-2 if bannerDtos was read, -1 otherwise) and null
            // for the marker.
            return localConstructor!!.newInstance(
                    bannerDtos, mask0,  null)
    }


    override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTemplateBannerRes?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("bannerDtos")
        nullableArrayOfEdith2ConfiglistBannerDtoAdapter.toJson(writer, value.bannerDtos)
        writer.endObject()
    }

    /**
     * 55 = 20 + 2 + 33, the length of "GeneratedJsonAdapter(Edith2ConfiglistTemplateBannerRes)".
     */
    override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter")
                    .append('(')
                    .append("Edith2ConfiglistTemplateBannerRes")
                    .append(')')
    }
}
