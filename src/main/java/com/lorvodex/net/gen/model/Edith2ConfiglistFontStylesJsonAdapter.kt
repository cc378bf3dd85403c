/*
 * Reads and writes Edith2ConfiglistFontStyles as a JSON object through Moshi. fromJson collects
 * both optional strings plus a mask of which keys appeared, then calls the cached constructor that
 * fills in defaults from that mask. toJson writes both keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class Edith2ConfiglistFontStylesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Edith2ConfiglistFontStyles>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text_package", "md5")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "textPackage")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistFontStyles>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistFontStyles").append(')') }

  override fun fromJson(reader: JsonReader): Edith2ConfiglistFontStyles {
    var textPackage: String? = null
    var md5: String? = null
    // Bit 0 marks text_package as read and bit 1 marks md5. For example, {"md5": "x"} gives -1 and
    // 2.inv() = -3, so textPackage falls back to its default. An empty object keeps -1 and yields
    // both fields null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped with their values, so extra keys do not make parsing fail.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          textPackage = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x0001.inv()
          mask0 = mask0 and 0x0001.inv()
        }
        1 -> {
          md5 = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x0002.inv()
          mask0 = mask0 and 0x0002.inv()
        }
      }
    }
    reader.endObject()
    // The constructor is cached after the first lookup. Its parameter types must match the
    // constructor's, ending with the mask int and the marker.
    val localConstructor: Constructor<Edith2ConfiglistFontStyles> = this.constructorRef
        ?: Edith2ConfiglistFontStyles::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(
        textPackage,
        md5,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistFontStyles?) {
    // A null value is rejected here, so callers that need null output must wrap the adapter with
    // nullSafe.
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
