/*
 * Converts CanvasSpaceStyle to and from JSON. fromJson reads type, width and visibility, clearing
 * bit 0x2 or 0x4 of mask0 when width or visibility appears; type is required and has no bit. With
 * both present, the constructor is called directly. Otherwise mask0 is passed to Kotlin's
 * default-argument constructor, which is cached in constructorRef after the first reflective
 * lookup.
 */
package com.lorvodex.android.sellavel.data

import canvas.style.Visibility
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CanvasSpaceStyleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CanvasSpaceStyle>() {
  private val options: Options = Options.of("type", "width", "visibility")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "width")

  private val viewVisibilityAdapter: JsonAdapter<Visibility> =
      moshi.adapter(Visibility::class.java, emptySet(), "visibility")

  @Volatile
  private var constructorRef: Constructor<CanvasSpaceStyle>? = null

  override fun fromJson(reader: JsonReader): CanvasSpaceStyle {
    var _type: String? = null
    // Starts at 0f, not null, because the reflective constructor takes a primitive float, which
    // newInstance cannot fill from null.
    var _width: Float? = 0f
    var _visibility: Visibility? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> _type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> {
          _width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
              reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // A JSON null here throws rather than falling back to VISIBLE.
          _visibility = viewVisibilityAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("visibility", "visibility", reader)
          mask0 = mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -7 is -1 with 0x2 and 0x4 cleared. Input {"type":"a","width":4} leaves -1 and ~0x2 = -3, so
    // the reflective path runs and visibility becomes VISIBLE.
    if (mask0 == -7) {
      // Every property with a default was read: call the constructor directly.
      return CanvasSpaceStyle(
          type = _type ?: throw Util.missingProperty("type", "type", reader),
          width = _width!!,
          visibility = _visibility as Visibility
      )
    }
    // Some properties were absent: the synthetic constructor fills in their defaults.
    val localConstructor: Constructor<CanvasSpaceStyle> = this.constructorRef ?:
        CanvasSpaceStyle::class.java.getDeclaredConstructor(String::class.java,
        Float::class.javaPrimitiveType, Visibility::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        _type ?: throw Util.missingProperty("type", "type", reader),
        _width,
        _visibility,
        mask0,
        null
    )
  }

  /**
   * Always writes all three keys, even when a value equals its default.
   */
  override fun toJson(writer: JsonWriter, value_: CanvasSpaceStyle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("width")
    floatAdapter.toJson(writer, value_.width)
    writer.name("visibility")
    viewVisibilityAdapter.toJson(writer, value_.visibility)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the result: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CanvasSpaceStyle").append(')') }
}
