/*
 * Reads and writes Edith2ConfiglistTabGuideListRes as a JSON object with a single tab_guides key.
 * Its value is an array whose elements are handled by the adapter Moshi supplies for
 * Edith2ConfiglistTabGuideDTO. fromJson records in a one-bit mask whether the key appeared, then
 * builds the result through a cached constructor that accepts that mask. toJson writes the key
 * back, even when the array is null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistTabGuideListResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistTabGuideListRes>() {
    /**
     * There is only one entry, so selectName returns 0 for tab_guides and -1 for any other key.
     */
    private val options: Options = Options.of("tab_guides")

    /**
     * GenericArrayTypeImpl turns the element class into the Java array type, so Moshi can look up
     * an array adapter for it.
     */
    private val nullableArrayOfEdith2ConfiglistTabGuideDTOAdapter:
            JsonAdapter<Array<Edith2ConfiglistTabGuideDTO>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(Edith2ConfiglistTabGuideDTO::class.java),
            emptySet(), "tabGuides")

    /**
     * Holds the reflective constructor after the first parse so later calls skip the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistTabGuideListRes>? = null


    override fun fromJson(reader: JsonReader): Edith2ConfiglistTabGuideListRes {
        var tabGuides: Array<Edith2ConfiglistTabGuideDTO>? = null
    // Bit 0 stays set if tab_guides never appears, and the constructor then falls back to the null
    // default. Reading the key gives -1 and ~1 = -2.
    var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when(reader.selectName(options)) {
                    0 -> {
                                tabGuides =
                                nullableArrayOfEdith2ConfiglistTabGuideDTOAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }
                    -1 -> {
                        // Keys other than tab_guides are skipped together with their values, so
                        // they have no effect on the result.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // The signature is the array type, the Int mask and then the marker type. It must
            // match the model's constructor or the lookup throws.
            val localConstructor: Constructor<Edith2ConfiglistTabGuideListRes>? =
                    this.constructorRef
                    ?: Edith2ConfiglistTabGuideListRes::class.java.getDeclaredConstructor(
                    Array<Edith2ConfiglistTabGuideDTO>::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // The final null is passed for the marker parameter that the constructor signature
            // requires.
            return localConstructor!!.newInstance(
                    tabGuides, mask0,  null)
    }


    override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTabGuideListRes?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tab_guides")
        nullableArrayOfEdith2ConfiglistTabGuideDTOAdapter.toJson(writer, value.tabGuides)
        writer.endObject()
    }

    /**
     * 53 = 20 for GeneratedJsonAdapter, 2 for the parentheses and 31 for the class name.
     */
    override fun toString(): String = buildString(53) {
            append("GeneratedJsonAdapter")
                    .append('(')
                    .append("Edith2ConfiglistTabGuideListRes")
                    .append(')')
    }
}
