/*
 * Reads and writes JarvisCapaCommonResourceVersionConfig as JSON. fromJson routes each known key
 * to one shared BigDecimal adapter and records the keys it saw in a bit mask. It then builds the
 * object through a cached reflective constructor that applies defaults for the unseen keys. toJson
 * writes the three keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class JarvisCapaCommonResourceVersionConfigJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<JarvisCapaCommonResourceVersionConfig>() {
  /**
   * Name order must match the when branches and the mask bits they clear.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "filter",
      "sticker",
      "font",
      )
  /**
   * One adapter reads and writes all three fields.
   */
  private val nullableBigDecimalAdapter = moshi.adapter<BigDecimal?>(BigDecimal::class.java, emptySet(),
      "filter")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaCommonResourceVersionConfig>? = null

    override fun fromJson(reader: JsonReader): JarvisCapaCommonResourceVersionConfig? {
    var filter: BigDecimal? = null
    var sticker: BigDecimal? = null
    var font: BigDecimal? = null
    // Bit 0 stands for filter, bit 1 for sticker and bit 2 for font. Example: if only font is
    // present, -1 and 0xfffffffb gives -5, leaving bits 0 and 1 set so that filter and sticker
    // take their null defaults.
    var mask0 = -1
    // A JSON null in place of the object throws here unless the adapter is wrapped with
    // nullSafe().
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          filter = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          sticker = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          font = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor = this.constructorRef ?:
        JarvisCapaCommonResourceVersionConfig::class.java.getDeclaredConstructor(BigDecimal::class.java,
        BigDecimal::class.java, BigDecimal::class.java, kotlin.Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments are the three fields in declaration order, the mask in the primitive int slot,
    // then null for the marker parameter.
    return localConstructor.newInstance(
        filter,
        sticker,
        font,
        mask0,
        null
    )
  }

    override fun toJson(
    writer: JsonWriter,
    value_: JarvisCapaCommonResourceVersionConfig?,
  ) {
    // A null value throws rather than being written as JSON null.
    val value = value_ ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    // Keys are written even when their values are null; the writer's serializeNulls setting
    // decides whether those entries appear in the output.
    writer.name("filter")
    this.nullableBigDecimalAdapter.toJson(writer, value.filter)
    writer.name("sticker")
    this.nullableBigDecimalAdapter.toJson(writer, value.sticker)
    writer.name("font")
    this.nullableBigDecimalAdapter.toJson(writer, value.font)
    writer.endObject()
  }

  override fun toString() = "GeneratedJsonAdapter(JarvisCapaCommonResourceVersionConfig)"
}
