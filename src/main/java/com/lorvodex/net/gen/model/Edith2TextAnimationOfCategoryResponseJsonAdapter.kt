/*
 * Reads and writes Edith2TextAnimationOfCategoryResponse as a JSON object with one key,
 * text_animation_of_category. The elements of that array go through whatever adapter Moshi
 * supplies for Edith2TextAnimationCategory. fromJson keeps the last value seen for the key and
 * skips every other key. It passes a one-bit presence mask to the default-argument constructor,
 * which is found once by reflection and cached in constructorRef.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2TextAnimationOfCategoryResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2TextAnimationOfCategoryResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text_animation_of_category")

  /**
   * The array type is built as a generic array type so that Moshi resolves an adapter for its
   * element class.
   */
  private val nullableArrayOfEdith2TextAnimationCategoryAdapter:
      JsonAdapter<Array<Edith2TextAnimationCategory>?> = moshi.adapter(Util.GenericArrayTypeImpl(Edith2TextAnimationCategory::class.java), emptySet(), "textAnimationOfCategory")

  @Volatile
  private var constructorRef: Constructor<Edith2TextAnimationOfCategoryResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2TextAnimationOfCategoryResponse)"

  override fun fromJson(reader: JsonReader): Edith2TextAnimationOfCategoryResponse {
    var textAnimationOfCategory: Array<Edith2TextAnimationCategory>? = null
    // Bit 0 stays set when the key is missing, so the constructor applies the default of null. An
    // explicit JSON null clears the bit and passes null, which gives the same result.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          textAnimationOfCategory = nullableArrayOfEdith2TextAnimationCategoryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Edith2TextAnimationOfCategoryResponse> =
        this.constructorRef ?:
        Edith2TextAnimationOfCategoryResponse::class.java.getDeclaredConstructor(Array<Edith2TextAnimationCategory>::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
          textAnimationOfCategory,
          mask0,
          null
      )
  }

  override fun toJson(writer: JsonWriter, value: Edith2TextAnimationOfCategoryResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text_animation_of_category")
    nullableArrayOfEdith2TextAnimationCategoryAdapter.toJson(writer,
        value.textAnimationOfCategory)
    writer.endObject()
  }
}
