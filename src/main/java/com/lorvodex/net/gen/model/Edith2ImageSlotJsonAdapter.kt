/*
 * Converts Edith2ImageSlot to and from JSON, where all three keys are optional and nullable. Each
 * key read clears its own bit in mask0, and the Kotlin defaults constructor, found by reflection
 * on first use and cached, fills any parameter whose bit stays set with its default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2ImageSlotJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2ImageSlot>() {
  private val options: JsonReader.Options = JsonReader.Options.of("abilities", "extra_cv_json",
      "replace")

  /**
   * Uses boxed Integer as the element type, matching Array<Int>, which is an Integer array on the
   * JVM.
   */
  private val nullableArrayOfIntAdapter: JsonAdapter<Array<Int>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(Int::class.javaObjectType), emptySet(),
      "abilities")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "extraCvJson")

  /**
   * Boxed Boolean adapter, so a JSON null decodes to null rather than failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "replace")

  @Volatile
  private var constructorRef: Constructor<Edith2ImageSlot>? = null

  public override fun fromJson(reader: JsonReader): Edith2ImageSlot {
    var abilities: Array<Int>? = null
    var extraCvJson: String? = null
    var replace: Boolean? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          abilities = nullableArrayOfIntAdapter.fromJson(reader)
          // Bits cleared are 0 for abilities, 1 for extraCvJson and 2 for replace; with only
          // replace present, mask0 is -1 and 0xfffffffb, which is -5, so abilities and extraCvJson
          // take their defaults.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          extraCvJson = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          replace = nullableBooleanAdapter.fromJson(reader)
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
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantSuppression", "UNUSED_EXPRESSION")
    val localConstructor: Constructor<Edith2ImageSlot> =
        this.constructorRef ?: Edith2ImageSlot::class.java.getDeclaredConstructor(Array<Int>::class.java,
            String::class.java, java.lang.Boolean::class.java, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        abilities,
        extraCvJson,
        replace,
        mask0,
        null
        )
  }

  /**
   * Every property is written, and nulls go to the writer, which drops those pairs unless its
   * serializeNulls setting is on.
   */
  public override fun toJson(writer: JsonWriter, value: Edith2ImageSlot?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("abilities")
    nullableArrayOfIntAdapter.toJson(writer, value.abilities)
    writer.name("extra_cv_json")
    nullableStringAdapter.toJson(writer, value.extraCvJson)
    writer.name("replace")
    nullableBooleanAdapter.toJson(writer, value.replace)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("Edith2ImageSlot").append(')') }
}
