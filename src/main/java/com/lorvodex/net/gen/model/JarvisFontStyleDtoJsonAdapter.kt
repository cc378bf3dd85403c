/*
 * Reads and writes JarvisFontStyleDto as a JSON object with the keys text_package and md5, both
 * nullable strings. fromJson matches each name against options and reads the value through the one
 * shared String adapter. It clears that field's bit in a mask and skips any other key. It then
 * builds the object through the data class's defaults constructor, which is found by reflection
 * once and cached in constructorRef. toJson writes both keys back in the same order.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util

class JarvisFontStyleDtoJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisFontStyleDto>() {

  /**
   * The position of each name here is the index selectName returns, which picks the branch in
   * fromJson and the mask bit that branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text_package", "md5")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "textPackage")

  @Volatile
  private var constructorRef: Constructor<JarvisFontStyleDto>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("JarvisFontStyleDto").append(')')
  }

  override fun fromJson(reader: JsonReader): JarvisFontStyleDto {
    // Each bit still set marks a field that was absent and takes its default.
    var i = -1
    var textPackage: String? = null
    var md5: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          textPackage = nullableStringAdapter.fromJson(reader)
          // Clears bit 0. Input {"md5": "a"} leaves i as 0xfffffffd, with bit 0 still set, so
          // textPackage takes its default and md5 keeps the read value.
          i = i and 0xfffffffe.toInt()
        }
        1 -> {
          md5 = nullableStringAdapter.fromJson(reader)
          i = i and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // The synthetic defaults constructor takes the mask and a DefaultConstructorMarker.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<JarvisFontStyleDto> = this.constructorRef ?:
        JarvisFontStyleDto::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      textPackage,
      md5,
      i,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisFontStyleDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text_package")
    nullableStringAdapter.toJson(writer, value.textPackage)
    writer.name("md5")
    nullableStringAdapter.toJson(writer, value.md5)
    writer.endObject()
  }
}
