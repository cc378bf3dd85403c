/*
 * Converts CanvasImageStyle to and from a JSON object. fromJson matches each key against options,
 * decodes its value with the adapter field for its type, and clears one bit of mask0 for each
 * defaulted property it finds; type has no default and must be present. If every defaulted
 * property was read, the constructor is called directly. Otherwise mask0 goes to Kotlin's
 * default-argument constructor, which is found by reflection once and kept in constructorRef.
 * toJson writes all nine properties under the same keys.
 */
package com.lorvodex.android.sellavel.data

import canvas.style.VerticalAlignment
import canvas.style.Visibility
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CanvasImageStyleJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CanvasImageStyle>() {
  /**
   * selectName returns a key's index in this list, so the order must match the when branches in
   * fromJson; the key "url" feeds the imageUrl property.
   */
  private val options: Options = Options.of("type", "content", "url", "image_width", "image_height",
      "margin_left", "margin_right", "align", "visibility")

  /**
   * Shared by type, content and url; likewise the Float and Int adapters below each serve two
   * properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "imageWidth")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "marginLeft")

  private val imageSpanAlignAdapter: JsonAdapter<VerticalAlignment> =
      moshi.adapter(VerticalAlignment::class.java, emptySet(), "align")

  private val viewVisibilityAdapter: JsonAdapter<Visibility> =
      moshi.adapter(Visibility::class.java, emptySet(), "visibility")

  @Volatile
  private var constructorRef: Constructor<CanvasImageStyle>? = null

  override fun fromJson(reader: JsonReader): CanvasImageStyle {
    var _type: String? = null
    var _content: String? = null
    var _url: String? = null
    // Primitive slots start at zero rather than null because the reflective constructor takes
    // primitive float and int parameters, which newInstance cannot fill from null; when the key is
    // absent, the mask makes the default replace this zero.
    var _imageWidth: Float? = 0f
    var _imageHeight: Float? = 0f
    var _marginLeft: Int? = 0
    var _marginRight: Int? = 0
    var _align: VerticalAlignment? = null
    var _visibility: Visibility? = null
    // -1 sets every bit, meaning every default applies; each key read clears its own bit, from 0x2
    // for content to 0x100 for visibility.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws at once, naming the Kotlin property and then the JSON key, instead of
        // falling back to a default.
        0 -> _type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        1 -> {
          _content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          _url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "url",
              reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          _imageWidth = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageWidth",
              "image_width", reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          _imageHeight = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageHeight",
              "image_height", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          _marginLeft = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marginLeft",
              "margin_left", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          _marginRight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("marginRight",
              "margin_right", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          _align = imageSpanAlignAdapter.fromJson(reader) ?: throw Util.unexpectedNull("align",
              "align", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          _visibility = viewVisibilityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("visibility",
              "visibility", reader)
          mask0 = mask0 and 0x100.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so the loop resumes at the next
          // key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -511 is -1 with bits 0x2 through 0x100 cleared, so all eight defaulted keys were read; bit
    // 0x1 belongs to type and is never cleared. Input with only type and url leaves -5 and falls
    // through.
    if (mask0 == -511) {
      // Every property with a default was read: call the constructor directly.
      return CanvasImageStyle(
          type = _type ?: throw Util.missingProperty("type", "type", reader),
          content = _content as String,
          imageUrl = _url as String,
          imageWidth = _imageWidth!!,
          imageHeight = _imageHeight!!,
          marginLeft = _marginLeft!!,
          marginRight = _marginRight!!,
          align = _align as VerticalAlignment,
          visibility = _visibility as Visibility
      )
    }
    // Some properties were absent: the synthetic constructor fills in their defaults.
    val localConstructor: Constructor<CanvasImageStyle> = this.constructorRef ?:
        CanvasImageStyle::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, VerticalAlignment::class.java,
        Visibility::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // With mask0 = -5, only url's bit is clear, so every other defaulted parameter takes its
    // default and the null or zero passed for it is ignored; the last null fills the marker
    // parameter.
    return localConstructor.newInstance(
        _type ?: throw Util.missingProperty("type", "type", reader),
        _content,
        _url,
        _imageWidth,
        _imageHeight,
        _marginLeft,
        _marginRight,
        _align,
        _visibility,
        mask0,
        null
    )
  }

  /**
   * Throws instead of writing JSON null; every property is written even when it equals its
   * default, so the output always carries all nine keys.
   */
  override fun toJson(writer: JsonWriter, value_: CanvasImageStyle?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("url")
    stringAdapter.toJson(writer, value_.imageUrl)
    writer.name("image_width")
    floatAdapter.toJson(writer, value_.imageWidth)
    writer.name("image_height")
    floatAdapter.toJson(writer, value_.imageHeight)
    writer.name("margin_left")
    intAdapter.toJson(writer, value_.marginLeft)
    writer.name("margin_right")
    intAdapter.toJson(writer, value_.marginRight)
    writer.name("align")
    imageSpanAlignAdapter.toJson(writer, value_.align)
    writer.name("visibility")
    viewVisibilityAdapter.toJson(writer, value_.visibility)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the result: 21 + 16 + 1 characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CanvasImageStyle").append(')') }
}
