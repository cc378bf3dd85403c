/*
 * Converts Edith2ImageTemplateCategoryResp to and from JSON with keys image_template_categories
 * and count. Each array element goes through whichever Edith2ImageTemplateCategory adapter Moshi
 * supplies. fromJson tracks which keys were seen in a bitmask, skips unknown names and values, and
 * builds the result through a reflectively found, cached default-argument constructor.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ImageTemplateCategoryRespJsonAdapter(moshi: Moshi) :
      JsonAdapter<Edith2ImageTemplateCategoryResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image_template_categories", "count")


  /**
   * Types.arrayOf builds the Java array type, so Moshi returns an adapter that reads a JSON array
   * element by element into Array<Edith2ImageTemplateCategory>.
   */
  private val nullableArrayOfEdith2ImageTemplateCategoryAdapter:
      JsonAdapter<Array<Edith2ImageTemplateCategory>?> = moshi.adapter(Types.arrayOf(Edith2ImageTemplateCategory::class.java),
      emptySet(), "imageTemplateCategories")


  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "count")


  @Volatile
  private var constructorRef: Constructor<Edith2ImageTemplateCategoryResp>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2ImageTemplateCategoryResp)"

  override fun fromJson(reader: JsonReader): Edith2ImageTemplateCategoryResp {
    var local0: Array<Edith2ImageTemplateCategory>? = null
    var local1: BigDecimal? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          local0 = nullableArrayOfEdith2ImageTemplateCategoryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          local1 = nullableBigDecimalAdapter.fromJson(reader)
          // With both keys present, mask0 goes from -1 to -2 and then to -4, which clears bits 0
          // and 1 so the constructor uses both locals. With only count present, it ends at -3 and
          // the array stays null.
          mask0 = mask0 and 0xfffffffd.toInt()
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
          ?: Edith2ImageTemplateCategoryResp::class.java.getDeclaredConstructor(Array<Edith2ImageTemplateCategory>::class.java,
              BigDecimal::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Argument order must match the getDeclaredConstructor signature: both properties, then the
      // mask, then the marker.
      return constructorRef.newInstance(local0, local1, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: Edith2ImageTemplateCategoryResp?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("image_template_categories")
    // A null array is passed to the array adapter as is, and the count key is written after it
    // every time.
    nullableArrayOfEdith2ImageTemplateCategoryAdapter.toJson(writer, value.imageTemplateCategories)
    writer.name("count")
    nullableBigDecimalAdapter.toJson(writer, value.count)
    writer.endObject()
  }
}
