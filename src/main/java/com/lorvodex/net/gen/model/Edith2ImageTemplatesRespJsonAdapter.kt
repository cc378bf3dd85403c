/*
 * Converts Edith2ImageTemplatesResp to and from a JSON object with the keys has_next,
 * image_templates, category_id and version. fromJson reads the keys in any order, skips unknown
 * ones, and clears one bit of mask0 for each key it sees. The mask tells the class's
 * default-arguments constructor which parameters fall back to their null defaults. The constructor
 * is found by reflection on first use and kept in constructorRef, and toJson writes the four keys
 * in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class Edith2ImageTemplatesRespJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ImageTemplatesResp>() {
  /**
   * Positions 0 to 3 here are also the when branch numbers in fromJson and the bit numbers in
   * mask0, so reordering one means reordering all.
   */
  private val options: Options = Options.of("has_next",
      "image_templates",
      "category_id",
      "version")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasNext")

  private val nullableArrayOfEdith2ImageTemplateInfoAdapter:
      JsonAdapter<Array<Edith2ImageTemplateInfo>?> = moshi.adapter(Types.arrayOf(Edith2ImageTemplateInfo::class.java), emptySet(), "imageTemplates")

  /**
   * Shared by category_id and version because both have the type BigDecimal?.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "categoryId")

  @Volatile
  private var constructorRef: Constructor<Edith2ImageTemplatesResp>? = null

  public override fun fromJson(reader: JsonReader): Edith2ImageTemplatesResp? {
    // Example: {"has_next":true,"version":2} clears bits 0 and 3, leaving 0xfffffff6, so
    // imageTemplates and categoryId take their null defaults.
    var mask0 = -1
    reader.beginObject()
    var hasNext: Boolean? = null
    var imageTemplates: Array<Edith2ImageTemplateInfo>? = null
    var categoryId: BigDecimal? = null
    var version: BigDecimal? = null

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
          continue
        }
        0 -> {
          // An explicit JSON null still clears the bit, so the constructor gets null rather than
          // the default. A repeated key overwrites the earlier value.
          hasNext = nullableBooleanAdapter.fromJson(reader)
          // $mask = $mask and (1u.inv())
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          imageTemplates = nullableArrayOfEdith2ImageTemplateInfoAdapter.fromJson(reader)
          // $mask = $mask and (2u.inv())
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          categoryId = nullableBigDecimalAdapter.fromJson(reader)
          // $mask = $mask and (4u.inv())
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          version = nullableBigDecimalAdapter.fromJson(reader)
          // $mask = $mask and (8u.inv())
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // The type list mirrors the four properties in declaration order, then the Int mask and the
    // marker. Changing a property's type or order without updating this list makes the lookup
    // fail.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Edith2ImageTemplatesResp> = this.constructorRef ?:
        Edith2ImageTemplatesResp::class.java.getDeclaredConstructor(Boolean::class.javaObjectType,
        Array<Edith2ImageTemplateInfo>::class.java, BigDecimal::class.java, BigDecimal::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
      // p0: hasNext:kotlin.Boolean?
      hasNext,
      // p1: imageTemplates:kotlin.Array?
      imageTemplates,
      // p2: categoryId:java.math.BigDecimal?
      categoryId,
      // p3: version:java.math.BigDecimal?
      version,
      // p4: mask
      mask0,
      // p5: DefaultConstructorMarker
      null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Edith2ImageTemplatesResp?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields are handed to the sub-adapters, and whether the key then appears in the output
    // depends on the writer's serializeNulls setting.
    writer.name("has_next")
    nullableBooleanAdapter.toJson(writer, value_.hasNext)
    writer.name("image_templates")
    nullableArrayOfEdith2ImageTemplateInfoAdapter.toJson(writer, value_.imageTemplates)
    writer.name("category_id")
    nullableBigDecimalAdapter.toJson(writer, value_.categoryId)
    writer.name("version")
    nullableBigDecimalAdapter.toJson(writer, value_.version)
    writer.endObject()
  }

  /**
   * 46 is the exact length: 21 prefix characters, 24 for the class name and 1 for the paren.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("Edith2ImageTemplatesResp").append(')') }
}
