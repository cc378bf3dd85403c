/*
 * Converts JSON objects to and from JarvisCapaFragments with Moshi. fromJson reads the five keys
 * through shared Double, String and Int adapters and marks each key it sees in a bit mask. It
 * builds the object through the data class's default-argument constructor, which is cached after
 * the first reflective lookup. toJson writes the same five keys in the same order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class JarvisCapaFragmentsJsonAdapter(moshi: Moshi) : JsonAdapter<JarvisCapaFragments>() {
  /**
   * The list order fixes both the selectName index and the mask bit for each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "scale", "tip_msg",
      "meta_height", "meta_width")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "duration")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "scale")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "metaHeight")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaFragments>? = null

  override fun fromJson(reader: JsonReader): JarvisCapaFragments {
    var duration: Double? = null
    var scale: String? = null
    var tipMsg: String? = null
    var metaHeight: Int? = null
    var metaWidth: Int? = null
    // Bits 0 to 4 start set and are cleared as duration, scale, tip_msg, meta_height and
    // meta_width are read; reading only scale and meta_width leaves 0xffffffed. Because every
    // default here is null, a set bit and a JSON null give the same property value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          duration = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          scale = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          tipMsg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          metaHeight = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          metaWidth = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor = this.constructorRef ?:
        JarvisCapaFragments::class.java.getDeclaredConstructor(Double::class.javaObjectType,
        String::class.java, String::class.java, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also {
            this.constructorRef = it
          }
    // The arguments follow the signature looked up above: five properties, the Int mask, then null
    // for the marker parameter.
    return localConstructor.newInstance(
        duration,
        scale,
        tipMsg,
        metaHeight,
        metaWidth,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: JarvisCapaFragments?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("duration")
    nullableDoubleAdapter.toJson(writer, value.duration)
    writer.name("scale")
    nullableStringAdapter.toJson(writer, value.scale)
    writer.name("tip_msg")
    nullableStringAdapter.toJson(writer, value.tipMsg)
    writer.name("meta_height")
    nullableIntAdapter.toJson(writer, value.metaHeight)
    writer.name("meta_width")
    nullableIntAdapter.toJson(writer, value.metaWidth)
    writer.endObject()
  }

  /**
   * 41 = 21 prefix characters + 19 for the class name + 1 closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("JarvisCapaFragments").append(')')
  }
}
