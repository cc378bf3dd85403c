/*
 * Converts JarvisCapaGenerateOneKeyStyleResponse to and from a JSON object whose only known key is
 * styles. fromJson skips other keys and parses styles through a delegate array adapter. It notes
 * in a one-bit mask whether the key appeared, then builds the object through the default-argument
 * constructor, which it finds once by reflection and caches. toJson writes the styles key through
 * the same delegate.
 */
package com.lorvodex.net.gen.model


import com.squareup.moshi.internal.Util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.lang.reflect.Constructor

/**
 * GeneratedJsonAdapter for [JarvisCapaGenerateOneKeyStyleResponse]
 *
 * @see JarvisCapaGenerateOneKeyStyleResponse
 */
class JarvisCapaGenerateOneKeyStyleResponseJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaGenerateOneKeyStyleResponse>() {
  /**
   * Set on the first fromJson and reused; a race between threads on first use only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisCapaGenerateOneKeyStyleResponse>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("styles")

  private val nullableArrayOfJarvisCapaOneKeyStyleDTOAdapter:
      JsonAdapter<Array<JarvisCapaOneKeyStyleDTO>?> = moshi.adapter(Util.GenericArrayTypeImpl(JarvisCapaOneKeyStyleDTO::class.java),
      emptySet(), "styles")

  override fun toString(): String = "GeneratedJsonAdapter(JarvisCapaGenerateOneKeyStyleResponse)"

  override fun fromJson(reader: JsonReader): JarvisCapaGenerateOneKeyStyleResponse {
    var styles: Array<JarvisCapaOneKeyStyleDTO>? = null
    // A set bit 0 means use the default, which is null here. An empty object keeps -1 and yields
    // null styles, while {"styles":[]} clears the bit to -2 and keeps the empty array.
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
          styles = nullableArrayOfJarvisCapaOneKeyStyleDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("DEPRECATION", "ACCIDENTAL_OVERLOAD_RESOLUTION_WARNING")
    val localConstructor: Constructor<JarvisCapaGenerateOneKeyStyleResponse> = this.constructorRef
        ?: JarvisCapaGenerateOneKeyStyleResponse::class.java.getDeclaredConstructor(Array<JarvisCapaOneKeyStyleDTO>::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
        styles,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaGenerateOneKeyStyleResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("styles")
    nullableArrayOfJarvisCapaOneKeyStyleDTOAdapter.toJson(writer, value.styles)
    writer.endObject()
  }
}
