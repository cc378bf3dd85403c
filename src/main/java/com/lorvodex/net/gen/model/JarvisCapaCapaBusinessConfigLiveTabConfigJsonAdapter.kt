/*
 * Converts the live-tab config's three keys, show_corner, corner_remark and remark_id, to and from
 * JarvisCapaCapaBusinessConfigLiveTabConfig with Moshi. fromJson collects values by Options index
 * and tracks which keys appeared in a bitmask. It then calls the model's default-arguments
 * constructor so absent keys take the class defaults, which are all null here. toJson writes all
 * three keys in fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

@kotlin.Suppress("NAME_SHADOWING")
public class JarvisCapaCapaBusinessConfigLiveTabConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<JarvisCapaCapaBusinessConfigLiveTabConfig>() {
  private val options: Options = Options.of("show_corner", "corner_remark", "remark_id")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "showCorner")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cornerRemark")

  /**
   * Resolved from the Moshi instance passed in, so how remark_id's number is parsed and written
   * depends on the BigDecimal adapter it supplies.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "remarkId")

  @Volatile
  private var constructorRef: Constructor<JarvisCapaCapaBusinessConfigLiveTabConfig>? = null

  /**
   * 63 equals 21 characters of prefix, 41 of the class name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("JarvisCapaCapaBusinessConfigLiveTabConfig").append(')')
      }

  public override fun fromJson(reader: JsonReader): JarvisCapaCapaBusinessConfigLiveTabConfig {
    var showCorner: Boolean? = null
    var cornerRemark: String? = null
    var remarkId: BigDecimal? = null
    // Example: if only corner_remark arrives, -1 and 0xfffffffd leaves bit 1 clear, so showCorner
    // and remarkId take their null defaults. Because every default is null, an absent key and an
    // explicit JSON null yield the same object.
    var i = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Discards the unknown key and its entire value so the next hasNext check sees the
          // following key.
          reader.skipValue()
        }
        0 -> {
          showCorner = nullableBooleanAdapter.fromJson(reader)
          i = i and 0xfffffffe.toInt()
        }
        1 -> {
          cornerRemark = nullableStringAdapter.fromJson(reader)
          i = i and 0xfffffffd.toInt()
        }
        2 -> {
          remarkId = nullableBigDecimalAdapter.fromJson(reader)
          i = i and 0xfffffffb.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()

    // Signature is the three property types, then the int mask and the marker class; newInstance
    // must pass arguments in exactly this order.
    val localConstructor: Constructor<JarvisCapaCapaBusinessConfigLiveTabConfig> =
        this.constructorRef ?: JarvisCapaCapaBusinessConfigLiveTabConfig::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
        String::class.java, BigDecimal::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(showCorner, cornerRemark, remarkId, i, null)
  }

  public override fun toJson(writer: JsonWriter,
      value: JarvisCapaCapaBusinessConfigLiveTabConfig?) {
    // A null model is refused here; nullSafe() is the way to allow it.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three keys are always emitted in options order; nulls follow the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("show_corner")
    nullableBooleanAdapter.toJson(writer, value.showCorner)
    writer.name("corner_remark")
    nullableStringAdapter.toJson(writer, value.cornerRemark)
    writer.name("remark_id")
    nullableBigDecimalAdapter.toJson(writer, value.remarkId)
    writer.endObject()
  }
}
