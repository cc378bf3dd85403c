/*
 * Converts JarvisCapaTexts to and from a JSON object with Moshi. fromJson reads keys in any order
 * and matches each one against options by index. It hands each value to a nullable adapter for its
 * type and records in a bit mask which keys were seen. It then builds the object through the
 * class's default-argument constructor, which is found by reflection once and cached. toJson
 * writes all thirteen keys in a fixed order through the same adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util


import java.lang.reflect.Constructor
import java.math.BigDecimal

/**
 * Uses the Moshi instance only to look up the delegate adapters at construction time, so none of
 * them is fetched per call.
 */
public class JarvisCapaTextsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<JarvisCapaTexts>() {
  /**
   * The position of each name here is the index selectName returns, so it must stay in step with
   * the when branches in fromJson and with the bit each branch clears.
   */
  private val options: Options = Options.of("title_font", "effect_font", "desc", "position_x",
      "position_y", "rotation_angle", "start_time", "end_time", "zoom_multiple", "text_color",
      "desc_list", "effect_fonts", "color_style_font")

  /**
   * Shared by title_font and color_style_font; the last argument names the property for Moshi's
   * error messages.
   */
  private val nullableJarvisCapaTitleFontAdapter: JsonAdapter<JarvisCapaTitleFont?> =
      moshi.adapter(JarvisCapaTitleFont::class.java, emptySet(), "titleFont")

  private val nullableJarvisCapaEffectFontAdapter: JsonAdapter<JarvisCapaEffectFont?> =
      moshi.adapter(JarvisCapaEffectFont::class.java, emptySet(), "effectFont")

  /**
   * Serves both desc and text_color.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "desc")

  /**
   * One adapter serves all six number fields, position_x through zoom_multiple.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "positionX")

  private val nullableArrayOfStringAdapter: JsonAdapter<Array<String>?> =
      moshi.adapter(Types.arrayOf(String::class.java), emptySet(), "descList")

  private val nullableArrayOfJarvisCapaEffectFontAdapter: JsonAdapter<Array<JarvisCapaEffectFont>?>
      =
      moshi.adapter(Types.arrayOf(JarvisCapaEffectFont::class.java), emptySet(), "effectFonts")

  /**
   * Filled on the first fromJson call; concurrent first calls may each do the reflective lookup,
   * and each stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisCapaTexts>? = null

  /**
   * Capacity 37 is the exact length: 21 characters for the prefix, 15 for the class name and 1 for
   * the closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("JarvisCapaTexts").append(')') 
  }

  public override fun fromJson(reader: JsonReader): JarvisCapaTexts {
    var titleFont: JarvisCapaTitleFont? = null
    var effectFont: JarvisCapaEffectFont? = null
    var desc: String? = null
    var positionX: BigDecimal? = null
    var positionY: BigDecimal? = null
    var rotationAngle: BigDecimal? = null
    var startTime: BigDecimal? = null
    var endTime: BigDecimal? = null
    var zoomMultiple: BigDecimal? = null
    var textColor: String? = null
    var descList: Array<String>? = null
    var effectFonts: Array<JarvisCapaEffectFont>? = null
    var colorStyleFont: JarvisCapaTitleFont? = null
    // All 32 bits start set, and each key that is read clears its own bit; a body with only desc
    // and end_time clears bits 2 and 7, which leaves every other field to its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names yield -1 and are skipped together with their values, so extra keys in the
      // input do not fail the parse.
      when (reader.selectName(options)) {
        0 -> {
          titleFont = nullableJarvisCapaTitleFontAdapter.fromJson(reader)
          // A JSON null still clears the bit, so the property is set to null explicitly rather
          // than left to its default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          effectFont = nullableJarvisCapaEffectFontAdapter.fromJson(reader)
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
          effectFonts = nullableArrayOfJarvisCapaEffectFontAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          colorStyleFont = nullableJarvisCapaTitleFontAdapter.fromJson(reader)
          // Bit 12 is the highest bit used, one bit per property, so a single Int mask covers all
          // thirteen.
          mask0 = mask0 and 0xffffefff.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Cleared bits in mask0 mark the fields read from JSON; the synthetic constructor applies defaults to the rest.
    val localConstructor: Constructor<JarvisCapaTexts> = this.constructorRef ?:
        JarvisCapaTexts::class.java.getDeclaredConstructor(JarvisCapaTitleFont::class.java,
        JarvisCapaEffectFont::class.java, String::class.java, BigDecimal::class.java,
        BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java,
        BigDecimal::class.java, BigDecimal::class.java, String::class.java, Array<String>::class.java,
        Array<JarvisCapaEffectFont>::class.java, JarvisCapaTitleFont::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The constructor's last two parameters are the mask and the marker slot, and the marker slot
    // takes null here.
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
        null,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: JarvisCapaTexts?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is handed to its adapter even when null, so whether a null key appears in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("title_font")
    nullableJarvisCapaTitleFontAdapter.toJson(writer, value_.titleFont)
    writer.name("effect_font")
    nullableJarvisCapaEffectFontAdapter.toJson(writer, value_.effectFont)
    writer.name("desc")
    nullableStringAdapter.toJson(writer, value_.desc)
    writer.name("position_x")
    nullableBigDecimalAdapter.toJson(writer, value_.positionX)
    writer.name("position_y")
    nullableBigDecimalAdapter.toJson(writer, value_.positionY)
    writer.name("rotation_angle")
    nullableBigDecimalAdapter.toJson(writer, value_.rotationAngle)
    writer.name("start_time")
    nullableBigDecimalAdapter.toJson(writer, value_.startTime)
    writer.name("end_time")
    nullableBigDecimalAdapter.toJson(writer, value_.endTime)
    writer.name("zoom_multiple")
    nullableBigDecimalAdapter.toJson(writer, value_.zoomMultiple)
    writer.name("text_color")
    nullableStringAdapter.toJson(writer, value_.textColor)
    writer.name("desc_list")
    nullableArrayOfStringAdapter.toJson(writer, value_.descList)
    writer.name("effect_fonts")
    nullableArrayOfJarvisCapaEffectFontAdapter.toJson(writer, value_.effectFonts)
    writer.name("color_style_font")
    nullableJarvisCapaTitleFontAdapter.toJson(writer, value_.colorStyleFont)
    writer.endObject()
  }
}
