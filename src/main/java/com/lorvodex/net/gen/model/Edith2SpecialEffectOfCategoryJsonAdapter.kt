/*
 * Converts between JSON and Edith2SpecialEffectOfCategory with Moshi, reading and writing the
 * single key special_effect_of_category through a delegate array adapter. fromJson records in a
 * bitmask whether the key was present and passes the mask to a cached synthetic constructor. A
 * missing key therefore yields the class default of null, while an explicit null is set directly,
 * so both end as null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2SpecialEffectOfCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2SpecialEffectOfCategory>() {
  /**
   * Capacity 51 is 21 for the prefix, 29 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("Edith2SpecialEffectOfCategory").append(')')
  }

  private val options: JsonReader.Options = JsonReader.Options.of("special_effect_of_category")

  /**
   * Each array element is read and written by whatever adapter Moshi resolves for
   * Edith2SpecialEffectCategory.
   */
  private val nullableArrayOfEdith2SpecialEffectCategoryAdapter:
      JsonAdapter<Array<Edith2SpecialEffectCategory>?> =
      moshi.adapter(Types.arrayOf(Edith2SpecialEffectCategory::class.java),
      emptySet(), "specialEffectOfCategory")

  @Volatile
  private var constructorRef: Constructor<Edith2SpecialEffectOfCategory>? = null

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): Edith2SpecialEffectOfCategory? {
    var result = -1

    reader.beginObject()
    var specialEffectOfCategory: Array<Edith2SpecialEffectCategory>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          specialEffectOfCategory =
              nullableArrayOfEdith2SpecialEffectCategoryAdapter.fromJson(reader)
          // Clears bit 0, the bit used by the constructor's only defaulted parameter.
          result = result and 0xfffffffeL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra keys do not fail
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructorRef: Constructor<Edith2SpecialEffectOfCategory>? = constructorRef
    if (localConstructorRef == null) {
      // Looks up the constructor that takes the array, the int mask and the marker once, then
      // caches it in the volatile field for later calls.
      localConstructorRef = Edith2SpecialEffectOfCategory::class.java.getDeclaredConstructor(
        Array<Edith2SpecialEffectCategory>::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
    }
    return localConstructorRef.newInstance(specialEffectOfCategory, result,
        null) as Edith2SpecialEffectOfCategory
  }

  override fun toJson(writer: JsonWriter, value: Edith2SpecialEffectOfCategory?) {
    value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("special_effect_of_category")
    nullableArrayOfEdith2SpecialEffectCategoryAdapter.toJson(writer,
        value.specialEffectOfCategory)

    writer.endObject()
  }
}
