/*
 * Converts Edith2ConfiglistEffectCvRes, whose three string properties are all optional, to and
 * from JSON with Moshi. fromJson reads each known key through one nullable String adapter and
 * clears that key's bit in a mask. It then calls the constructor that takes the mask, looked up
 * once by reflection and cached in constructorRef. toJson writes zip_url, zip_md5 and
 * output_extra_args in that order.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@OptIn(ExperimentalStdlibApi::class)
class Edith2ConfiglistEffectCvResJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistEffectCvRes>() {
  private val options: Options = Options.of("zip_url", "zip_md5", "output_extra_args")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "zipUrl")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistEffectCvRes>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter").append('(').append("Edith2ConfiglistEffectCvRes").append(')')
  }

  override fun fromJson(reader: JsonReader): Edith2ConfiglistEffectCvRes {
    var zipUrl: String? = null
    var zipMd5: String? = null
    var outputExtraArgs: String? = null
    // Bits 0, 1 and 2 follow zip_url, zip_md5 and output_extra_args. With only zip_md5 present,
    // the mask ends as 0xfffffffd, and the other two properties take their defaults, which are
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here: a JSON null is stored and its bit is cleared, which gives
          // the same null the default would.
          zipUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          zipMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          outputExtraArgs = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped with their whole value, so extra server fields do not break
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Edith2ConfiglistEffectCvRes> =
        this.constructorRef ?:
        Edith2ConfiglistEffectCvRes::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, and the mask decides which of the first three
    // arguments are replaced by their defaults.
    return localConstructor.newInstance(
        zipUrl,
        zipMd5,
        outputExtraArgs,
        mask0,
        null
    )
  }

  /**
   * A null input throws. Use nullSafe to write a JSON null instead.
   */
  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistEffectCvRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zip_url")
    nullableStringAdapter.toJson(writer, value.zipUrl)
    writer.name("zip_md5")
    nullableStringAdapter.toJson(writer, value.zipMd5)
    writer.name("output_extra_args")
    nullableStringAdapter.toJson(writer, value.outputExtraArgs)
    writer.endObject()
  }
}
