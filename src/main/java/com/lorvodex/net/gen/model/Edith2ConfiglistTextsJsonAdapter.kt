/*
 * Converts Edith2ConfiglistTexts to and from JSON with Moshi. At construction it takes per-type
 * child adapters from the given Moshi instance. fromJson walks the object's keys through a fixed
 * name table, hands each value to its child adapter and records in a bit mask which keys appeared.
 * It then builds the result through a reflectively found defaults constructor, cached in a
 * volatile field. toJson writes the same thirteen keys in the same order, and each name's position
 * in the table, its when branch and the bit it clears must stay aligned.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ConfiglistTextsJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Edith2ConfiglistTexts>() {
    /**
     * selectName returns the index of a matched name in this table, so indexes 0 to 12 pick both
     * the when branch and the mask bit; a name not in the table yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "title_font",
            "effect_font",
            "desc",
            "position_x",
            "position_y",
            "rotation_angle",
            "start_time",
            "end_time",
            "zoom_multiple",
            "text_color",
            "desc_list",
            "effect_fonts",
            "color_style_font")

    /**
     * Shared by title_font and color_style_font; the last argument is the property name Moshi uses
     * in its error messages.
     */
    private val nullableEdith2ConfiglistTitleFontAdapter: JsonAdapter<Edith2ConfiglistTitleFont?> =
            moshi.adapter(Edith2ConfiglistTitleFont::class.java, emptySet(), "titleFont")

    private val nullableEdith2ConfiglistEffectFontAdapter: JsonAdapter<Edith2ConfiglistEffectFont?> =
            moshi.adapter(Edith2ConfiglistEffectFont::class.java, emptySet(), "effectFont")

    /**
     * One String adapter serves both desc and text_color.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "desc")

    /**
     * Used for all five numeric fields; which adapter Moshi resolves for BigDecimal depends on how
     * the Moshi instance was built.
     */
    private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
            moshi.adapter(BigDecimal::class.java, emptySet(), "positionX")

    private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
            moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "descList")

    private val nullableArrayOfEdith2ConfiglistEffectFontAdapter:
            JsonAdapter<Array<Edith2ConfiglistEffectFont>?> =
            moshi.adapter(Types.arrayOf(Edith2ConfiglistEffectFont::class.java), emptySet(), "effectFonts")

    /**
     * Filled on the first fromJson call; two threads racing may both look it up, and each stores
     * an equivalent Constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Edith2ConfiglistTexts>? = null

    /**
     * Gives a readable name when this adapter shows up in Moshi's messages or in debugging output.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(Edith2ConfiglistTexts)"
    }

    override fun fromJson(reader: JsonReader): Edith2ConfiglistTexts? {
        var titleFont: Edith2ConfiglistTitleFont? = null
        var effectFont: Edith2ConfiglistEffectFont? = null
        var desc: String? = null
        var positionX: BigDecimal? = null
        var positionY: BigDecimal? = null
        var rotationAngle: BigDecimal? = null
        var startTime: BigDecimal? = null
        var endTime: BigDecimal? = null
        var zoomMultiple: BigDecimal? = null
        var textColor: String? = null
        var descList: Array<String>? = null
        var effectFonts: Array<Edith2ConfiglistEffectFont>? = null
        var colorStyleFont: Edith2ConfiglistTitleFont? = null
        // Starts with all bits set, meaning every parameter takes its default; reading the key at
        // table index n clears bit n. For {"desc":"a"} only bit 2 is cleared, giving 0xfffffffb.
        var mask0 = -1
        // beginObject requires an object token; any other token makes the reader throw.
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value; its bit is already clear, so clearing
            // it again changes nothing.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here still clears the bit, but the value passed is null, which
                    // matches the default anyway.
                    titleFont = nullableEdith2ConfiglistTitleFontAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    effectFont = nullableEdith2ConfiglistEffectFontAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    desc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    positionX = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    positionY = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    rotationAngle = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    startTime = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    endTime = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    zoomMultiple = nullableBigDecimalAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    textColor = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    descList = nullableArrayOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    effectFonts =
                            nullableArrayOfEdith2ConfiglistEffectFontAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    colorStyleFont = nullableEdith2ConfiglistTitleFontAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reflectively invoke the synthetic defaults constructor with the mask of set fields.
        @Suppress("UNCHECKED_CAST")
        val localConstructor: Constructor<Edith2ConfiglistTexts> =
                this.constructorRef ?: Edith2ConfiglistTexts::class.java.getDeclaredConstructor(
                        Edith2ConfiglistTitleFont::class.java,
                        Edith2ConfiglistEffectFont::class.java,
                        String::class.java, BigDecimal::class.java,
                        BigDecimal::class.java, BigDecimal::class.java,
                        BigDecimal::class.java, BigDecimal::class.java,
                        BigDecimal::class.java, String::class.java,
                        Array<String>::class.java,
                        Array<Edith2ConfiglistEffectFont>::class.java,
                        Edith2ConfiglistTitleFont::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the data class's parameter order, then the mask, then null for the
        // marker parameter. The types given to getDeclaredConstructor must match this order
        // exactly, or the lookup throws NoSuchMethodException. Because every default is null, an
        // absent key and an explicit JSON null produce the same property value.
        return localConstructor.newInstance(
                titleFont,
                effectFont,
                desc,
                positionX,
                positionY,
                rotationAngle,
                startTime,
                endTime,
                zoomMultiple,
                textColor,
                descList,
                effectFonts,
                colorStyleFont,
                mask0,
                null
        )
    }

    /**
     * Writes all thirteen names in a fixed order, whether or not their values are null; whether a
     * null value shows up in the output is left to the writer's null-serialization setting.
     */
    override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTexts?) {
        // Only the object itself must be non-null; nullSafe() wraps the adapter so that a null
        // value writes JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        writer.beginObject()
        writer.name("title_font")
        nullableEdith2ConfiglistTitleFontAdapter.toJson(writer, value.titleFont)
        writer.name("effect_font")
        nullableEdith2ConfiglistEffectFontAdapter.toJson(writer, value.effectFont)
        writer.name("desc")
        nullableStringAdapter.toJson(writer, value.desc)
        writer.name("position_x")
        nullableBigDecimalAdapter.toJson(writer, value.positionX)
        writer.name("position_y")
        nullableBigDecimalAdapter.toJson(writer, value.positionY)
        writer.name("rotation_angle")
        nullableBigDecimalAdapter.toJson(writer, value.rotationAngle)
        writer.name("start_time")
        nullableBigDecimalAdapter.toJson(writer, value.startTime)
        writer.name("end_time")
        nullableBigDecimalAdapter.toJson(writer, value.endTime)
        writer.name("zoom_multiple")
        nullableBigDecimalAdapter.toJson(writer, value.zoomMultiple)
        writer.name("text_color")
        nullableStringAdapter.toJson(writer, value.textColor)
        writer.name("desc_list")
        nullableArrayOfStringAdapter.toJson(writer,
                value.descList)
        writer.name("effect_fonts")
        nullableArrayOfEdith2ConfiglistEffectFontAdapter.toJson(writer, value.effectFonts)
        writer.name("color_style_font")
        nullableEdith2ConfiglistTitleFontAdapter.toJson(writer, value.colorStyleFont)
        // Closes the object opened at the start; the nested font objects were written inside it by
        // their own adapters.
        writer.endObject()
    }
}
