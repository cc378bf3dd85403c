/*
 * Converts JSON objects to and from Edith2ConfiglistTransition, mapping snake_case keys such as
 * resource_url onto the eleven nullable properties. fromJson accepts keys in any order through the
 * options table and records which ones appeared in a bit mask. It then builds the object through
 * the Kotlin default-argument constructor, which is looked up by reflection once and cached in
 * constructorRef. toJson writes all eleven keys in a fixed order, using the same three value
 * adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistTransitionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2ConfiglistTransition>() {
  /**
   * The position of each name here is the number selectName returns, so it must match the when
   * branches in fromJson; reordering only this list would put values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "name",
      "resource_url",
      "order_idx",
      "duration",
      "resource_md5",
      "icon_url",
      "rmms_id",
      "cost_duration",
      "ability",
      "category_id")

  /**
   * Shared by the six BigDecimal properties: id, order_idx, duration, rmms_id, ability and
   * category_id.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<java.math.BigDecimal?> =
      moshi.adapter(java.math.BigDecimal::class.java, emptySet(), "id")

  /**
   * Shared by name, resource_url, resource_md5 and icon_url.
   */
  private val nullableStringAdapter: JsonAdapter<kotlin.String?> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "name")

  /**
   * javaObjectType requests the boxed Boolean type, so a JSON null for cost_duration can be
   * returned as null.
   */
  private val nullableBooleanAdapter: JsonAdapter<kotlin.Boolean?> =
      moshi.adapter(kotlin.Boolean::class.javaObjectType, emptySet(), "costDuration")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistTransition>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistTransition {
    var id: java.math.BigDecimal? = null
    var name: kotlin.String? = null
    var resourceUrl: kotlin.String? = null
    var orderIdx: java.math.BigDecimal? = null
    var duration: java.math.BigDecimal? = null
    var resourceMd5: kotlin.String? = null
    var iconUrl: kotlin.String? = null
    var rmmsId: java.math.BigDecimal? = null
    var costDuration: kotlin.Boolean? = null
    var ability: java.math.BigDecimal? = null
    var categoryId: java.math.BigDecimal? = null
    // Starts with all bits set, and each recognised key clears its own bit, from bit 0 for id to
    // bit 10 for category_id. The constructor uses the default for every bit still set; for
    // example, input {"name":"a"} leaves mask0 = 0xfffffffd, so only name comes from the
    // arguments.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableBigDecimalAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null is passed in
          // rather than replaced by the default; both give null here.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          resourceUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          orderIdx = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          duration = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          resourceMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          rmmsId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          costDuration = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          ability = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          categoryId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unknown key and skipValue drops its whole value, nested objects
          // included, so the next loop pass starts at a key again.
          reader.skipValue()
        }
      }
    }
    // hasNext has returned false by now, so this consumes the closing brace of the object.
    reader.endObject()
    // Use the synthetic constructor so that unset parameters take their default values
    val localConstructor: Constructor<Edith2ConfiglistTransition> = this.constructorRef ?:
        Edith2ConfiglistTransition::class.java.getDeclaredConstructor(
        java.math.BigDecimal::class.java,
        kotlin.String::class.java,
        kotlin.String::class.java,
        java.math.BigDecimal::class.java,
        java.math.BigDecimal::class.java,
        kotlin.String::class.java,
        kotlin.String::class.java,
        java.math.BigDecimal::class.java,
        kotlin.Boolean::class.javaObjectType,
        java.math.BigDecimal::class.java,
        java.math.BigDecimal::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the declared parameter order, then the mask, then null for the marker
    // parameter of the synthetic constructor.
    return localConstructor.newInstance(
        id,
        name,
        resourceUrl,
        orderIdx,
        duration,
        resourceMd5,
        iconUrl,
        rmmsId,
        costDuration,
        ability,
        categoryId,
        mask0,
        null
    )
  }

  /**
   * Every property is written in the order below, including null ones; whether a null pair appears
   * in the output depends on the writer's serializeNulls setting. A null instance is rejected
   * instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTransition?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableBigDecimalAdapter.toJson(writer, value.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("resource_url")
    nullableStringAdapter.toJson(writer, value.resourceUrl)
    writer.name("order_idx")
    nullableBigDecimalAdapter.toJson(writer, value.orderIdx)
    writer.name("duration")
    nullableBigDecimalAdapter.toJson(writer, value.duration)
    writer.name("resource_md5")
    nullableStringAdapter.toJson(writer, value.resourceMd5)
    writer.name("icon_url")
    nullableStringAdapter.toJson(writer, value.iconUrl)
    writer.name("rmms_id")
    nullableBigDecimalAdapter.toJson(writer, value.rmmsId)
    writer.name("cost_duration")
    nullableBooleanAdapter.toJson(writer, value.costDuration)
    writer.name("ability")
    nullableBigDecimalAdapter.toJson(writer, value.ability)
    writer.name("category_id")
    nullableBigDecimalAdapter.toJson(writer, value.categoryId)
    writer.endObject()
  }

  /**
   * 48 is the exact length: 21 characters for "GeneratedJsonAdapter(", 26 for the class name and 1
   * for the closing parenthesis.
   */
  override fun toString(): kotlin.String = buildString(48) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistTransition").append(')') }
}
