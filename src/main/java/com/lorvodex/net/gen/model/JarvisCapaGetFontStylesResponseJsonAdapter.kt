/*
 * Reads and writes JarvisCapaGetFontStylesResponse as a JSON object with the single known key
 * font_styles. Parsing skips every other name and value pair and passes the font_styles value to
 * the array adapter obtained from Moshi. It clears bit 0 of a mask when the key is seen. Through
 * Kotlin's default-argument constructor, looked up once and cached, that mask decides whether
 * fontStyles takes the parsed value or its null default.
 */
package com.lorvodex.net.gen.model


import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [JarvisCapaGetFontStylesResponse]
 *
 * @see JarvisCapaGetFontStylesResponse
 */
class JarvisCapaGetFontStylesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaGetFontStylesResponse>() {
  @Volatile
  private var constructorRef: Constructor<JarvisCapaGetFontStylesResponse>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("font_styles")

  private val nullableArrayOfJarvisCapaMediaVideoFontDtoAdapter:
      JsonAdapter<Array<JarvisCapaMediaVideoFontDto>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(JarvisCapaMediaVideoFontDto::class.java), emptySet(),
      "fontStyles")

  override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaGetFontStylesResponse)"

  override fun fromJson(reader: JsonReader): JarvisCapaGetFontStylesResponse {
    var fontStyles: Array<JarvisCapaMediaVideoFontDto>? = null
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
          // If font_styles appears more than once, the last value wins, since each one overwrites
          // the variable.
          fontStyles = nullableArrayOfJarvisCapaMediaVideoFontDtoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("DEPRECATION", "ACCIDENTAL_OVERLOAD_RESOLUTION_WARNING")
    val localConstructor: Constructor<JarvisCapaGetFontStylesResponse> = this.constructorRef
        ?: JarvisCapaGetFontStylesResponse::class.java.getDeclaredConstructor(Array<JarvisCapaMediaVideoFontDto>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // The trailing null fills the marker parameter. A mask of -1 (key absent) gives the default
    // null, and -2 gives the parsed array.
    return localConstructor.newInstance(
        fontStyles,
        mask0,
        null
    )
  }

  /**
   * A null fontStyles is handed to the delegate, which writes a JSON null. Whether font_styles
   * then appears depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: JarvisCapaGetFontStylesResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("font_styles")
    nullableArrayOfJarvisCapaMediaVideoFontDtoAdapter.toJson(writer, value.fontStyles)
    writer.endObject()
  }
}
