/*
 * Maps JarvisCapaGetTitleFontTemplatesResponse to and from a JSON object keyed by title_fonts.
 * fromJson reads the object field by field and decodes title_fonts through a delegate array
 * adapter. It ignores every other key and tracks presence in bit 0 of a mask. It then creates the
 * instance through the default-argument constructor, resolved by reflection on first use and kept
 * in constructorRef. toJson writes title_fonts and nothing else.
 */
package com.lorvodex.net.gen.model


import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [JarvisCapaGetTitleFontTemplatesResponse]
 *
 * @see JarvisCapaGetTitleFontTemplatesResponse
 */
class JarvisCapaGetTitleFontTemplatesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaGetTitleFontTemplatesResponse>() {
  @Volatile
  private var constructorRef: Constructor<JarvisCapaGetTitleFontTemplatesResponse>? = null

  /**
   * selectName returns 0 for title_fonts and -1 for any other name, and that result drives the
   * when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title_fonts")

  private val nullableArrayOfJarvisCapaMediaTitleFontDtoAdapter:
      JsonAdapter<Array<JarvisCapaMediaTitleFontDto>?> = moshi.adapter(Util.GenericArrayTypeImpl(JarvisCapaMediaTitleFontDto::class.java),
      emptySet(), "titleFonts")

  override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaGetTitleFontTemplatesResponse)"

  override fun fromJson(reader: JsonReader): JarvisCapaGetTitleFontTemplatesResponse {
    var titleFonts: Array<JarvisCapaMediaTitleFontDto>? = null
    // Starts with every bit set so a missing key keeps its default. Reading title_fonts, even as a
    // JSON null, clears bit 0 so the read value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          titleFonts = nullableArrayOfJarvisCapaMediaTitleFontDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("DEPRECATION", "ACCIDENTAL_OVERLOAD_RESOLUTION_WARNING")
    val localConstructor: Constructor<JarvisCapaGetTitleFontTemplatesResponse> =
        this.constructorRef ?:
        JarvisCapaGetTitleFontTemplatesResponse::class.java.getDeclaredConstructor(Array<JarvisCapaMediaTitleFontDto>::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        titleFonts,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaGetTitleFontTemplatesResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title_fonts")
    nullableArrayOfJarvisCapaMediaTitleFontDtoAdapter.toJson(writer, value.titleFonts)
    writer.endObject()
  }
}
