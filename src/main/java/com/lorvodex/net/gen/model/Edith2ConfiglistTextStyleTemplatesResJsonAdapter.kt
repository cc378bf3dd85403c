/*
 * Maps Edith2ConfiglistTextStyleTemplatesRes to and from a JSON object with title_fonts and
 * font_styles keys. title_fonts must be present and non-null. fromJson fails on an explicit null
 * while reading that key, and on a missing key just before construction. font_styles is tracked in
 * the mask, so when it is absent the default null is used. toJson writes both keys in option
 * order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistTextStyleTemplatesResJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistTextStyleTemplatesRes>() {
    private val options: Options = Options.of("title_fonts", "font_styles")

    /**
     * The type is not nullable, so a null from this adapter is turned into an exception in
     * fromJson instead of being stored.
     */
    private val arrayOfEdith2ConfiglistTitleFontsAdapter:
            JsonAdapter<Array<Edith2ConfiglistTitleFonts>> =
            moshi.adapter(Util.GenericArrayTypeImpl(Edith2ConfiglistTitleFonts::class.java),
            emptySet(), "titleFonts")

    private val nullableArrayOfEdith2MediaVideoFontDtoAdapter:
            JsonAdapter<Array<Edith2MediaVideoFontDto>?> =
            moshi.adapter(Util.GenericArrayTypeImpl(Edith2MediaVideoFontDto::class.java),
            emptySet(), "fontStyles")

    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistTextStyleTemplatesRes>? = null


    override fun fromJson(reader: JsonReader): Edith2ConfiglistTextStyleTemplatesRes {
        var titleFonts: Array<Edith2ConfiglistTitleFonts>? = null
    var fontStyles: Array<Edith2MediaVideoFontDto>? = null
    // Only bit 1 is ever cleared. title_fonts has no default, so its bit is left set and a value
    // for it is always supplied. With both keys read, the mask is -1 and ~2 = -3.
    var mask0 = -1
            reader.beginObject()
            while (reader.hasNext()) {
                when(reader.selectName(options)) {
                    0 -> {
                                // The null check runs only when the key is present with a null
                                // value. Util.unexpectedNull builds the exception naming both the
                                // property and the JSON key.
                                titleFonts  =
                                arrayOfEdith2ConfiglistTitleFontsAdapter.fromJson(reader) ?:
                                        throw Util.unexpectedNull("titleFonts", "title_fonts", reader)
                    }
                    1 -> {
                                fontStyles =
                                nullableArrayOfEdith2MediaVideoFontDtoAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                    -1 -> {
                        // Keys other than the two options are skipped with their values.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // The parameter list is both array types, then the Int mask, then the marker type, and
            // it must match the model's constructor.
            val localConstructor: Constructor<Edith2ConfiglistTextStyleTemplatesRes>? =
                    this.constructorRef
                    ?: Edith2ConfiglistTextStyleTemplatesRes::class.java.getDeclaredConstructor(
                    Array<Edith2ConfiglistTitleFonts>::class.java,
                    Array<Edith2MediaVideoFontDto>::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // titleFonts can still be null here only if the key never appeared. That case is
            // reported as a missing property rather than an unexpected null.
            return localConstructor!!.newInstance(
                    titleFonts ?: throw Util.missingProperty("titleFonts", "title_fonts", reader),
                    fontStyles, mask0, null)
    }


    override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTextStyleTemplatesRes?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title_fonts")
        // value.titleFonts is non-null by type, so an array is written here every time.
        arrayOfEdith2ConfiglistTitleFontsAdapter.toJson(writer, value.titleFonts)
        writer.name("font_styles")
        // font_styles is written even when it is null; the writer's serializeNulls setting decides
        // whether it appears in the output.
        nullableArrayOfEdith2MediaVideoFontDtoAdapter.toJson(writer, value.fontStyles)
        writer.endObject()
    }

    /**
     * 59 = 20 for GeneratedJsonAdapter, 2 for the parentheses and 37 for the class name.
     */
    override fun toString(): String = buildString(59) {
            append("GeneratedJsonAdapter")
                    .append('(')
                    .append("Edith2ConfiglistTextStyleTemplatesRes")
                    .append(')')
    }
}
