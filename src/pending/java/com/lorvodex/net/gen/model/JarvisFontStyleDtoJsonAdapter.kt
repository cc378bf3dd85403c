package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import json.stream.JsonAdapter2
import json.JsonAdapterFactory
import json.stream.JsonReader2
import json.stream.JsonStreamWriter
import jsonsupport.Util2

class JarvisFontStyleDtoJsonAdapter(moshi: JsonAdapterFactory) : JsonAdapter2<JarvisFontStyleDto>() {

  /**
   * Position in this list is the index selectName returns, and the same position is the mask bit
   * cleared in read.
   */
  private val options: JsonReader2.Options2 = JsonReader2.Options2.of("text_package", "md5")

  private val nullableStringAdapter: JsonAdapter2<String?> = moshi.adapter(String::class.java, emptySet(),
      "textPackage")

  /**
   * Filled on the first read and reused after that; concurrent first reads only repeat the
   * reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<JarvisFontStyleDto>? = null

  /**
   * Capacity 40 is the exact length: 21 for the prefix, 18 for the name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("JarvisFontStyleDto").append(')')
  }

  override fun read(reader: JsonReader2): JarvisFontStyleDto {
    // Each bit still set marks a field that was absent and takes its default.
    var i = -1
    var textPackage: String? = null
    var md5: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          textPackage = nullableStringAdapter.read(reader)
          // Example: a body holding only md5 leaves i as 0xfffffffd, so bit 0 stays set and
          // textPackage gets its declared default.
          i = i and 0xfffffffe.toInt()
        }
        1 -> {
          md5 = nullableStringAdapter.read(reader)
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
        String::class.java, Int::class.javaPrimitiveType, Util2.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      textPackage,
      md5,
      i,
      null
    )
  }

  override fun write(writer: JsonStreamWriter, value: JarvisFontStyleDto?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text_package")
    nullableStringAdapter.write(writer, value.textPackage)
    writer.name("md5")
    nullableStringAdapter.write(writer, value.md5)
    writer.endObject()
  }
}
