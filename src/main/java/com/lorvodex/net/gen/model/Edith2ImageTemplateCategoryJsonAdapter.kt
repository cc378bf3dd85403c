/*
 * Converts Edith2ImageTemplateCategory to and from a JSON object with keys id, name and weight.
 * fromJson reads each known key into a local, records it in a bitmask and skips unknown names with
 * their values. It then calls the cached synthetic default-argument constructor so that absent
 * keys take their defaults. toJson writes all three keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ImageTemplateCategoryJsonAdapter(moshi: Moshi) :
      JsonAdapter<Edith2ImageTemplateCategory>() {
  /**
   * Index order here must match the when branches below: 0 is id, 1 is name and 2 is weight.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "weight")


  /**
   * One BigDecimal adapter serves both id and weight.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "id")


  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")


  @Volatile
  private var constructorRef: Constructor<Edith2ImageTemplateCategory>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2ImageTemplateCategory)"

  override fun fromJson(reader: JsonReader): Edith2ImageTemplateCategory {
    var local0: BigDecimal? = null
    var local1: String? = null
    var local2: BigDecimal? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          local0 = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          local1 = nullableStringAdapter.fromJson(reader)
          // Each key clears its own bit. If only name arrives, mask0 is -1 and 0xfffffffd = -3, so
          // bits 0 and 2 stay set and id and weight fall back to null. A repeated key overwrites
          // its local.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          local2 = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST", "RedundantSuppression")
    run {
      val constructorRef = this.constructorRef
          ?: Edith2ImageTemplateCategory::class.java.getDeclaredConstructor(BigDecimal::class.java, String::class.java, BigDecimal::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The trailing null fills the marker parameter that marks the call as the default-argument
      // constructor.
      return constructorRef.newInstance(local0, local1, local2, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Edith2ImageTemplateCategory?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableBigDecimalAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("weight")
    nullableBigDecimalAdapter.toJson(writer, value.weight)
    writer.endObject()
  }
}
