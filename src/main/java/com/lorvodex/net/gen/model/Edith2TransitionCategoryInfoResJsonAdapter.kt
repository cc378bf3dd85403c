/*
 * Converts Edith2TransitionCategoryInfoRes to and from a JSON object with the single key
 * transition_category_info_list. The array is read and written by Moshi's array adapter for
 * Edith2TransitionCategoryInfo, so each element goes through that type's own adapter. The result
 * is then built through the cached default-argument constructor with a one-bit mask.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2TransitionCategoryInfoResJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2TransitionCategoryInfoRes>() {
  /**
   * Filled on the first read; a racing thread would store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2TransitionCategoryInfoRes>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("transition_category_info_list")

  /**
   * Moshi uses the property name passed as the last argument in error messages for this lookup.
   */
  private val nullableArrayOfEdith2TransitionCategoryInfoAdapter:
      JsonAdapter<Array<Edith2TransitionCategoryInfo>?> =
      moshi.adapter(Types.arrayOf(Edith2TransitionCategoryInfo::class.java), emptySet(),
      "transitionCategoryInfoList")

  override fun fromJson(reader: JsonReader): Edith2TransitionCategoryInfoRes {
    var transitionCategoryInfoList: Array<Edith2TransitionCategoryInfo>? = null
    // A cleared bit marks a parameter that was read and must not take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          transitionCategoryInfoList =
              nullableArrayOfEdith2TransitionCategoryInfoAdapter.fromJson(reader)
          // With the key present, mask0 becomes -2 and the read value, null included, is kept. If
          // the key is absent, the mask stays -1 and the constructor applies the null default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys and their values, nested or not, are consumed so the loop can continue.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<Edith2TransitionCategoryInfoRes> = this.constructorRef
        ?: Edith2TransitionCategoryInfoRes::class.java.getDeclaredConstructor(
            Array<Edith2TransitionCategoryInfo>::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(transitionCategoryInfoList, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2TransitionCategoryInfoRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("transition_category_info_list")
    nullableArrayOfEdith2TransitionCategoryInfoAdapter.toJson(writer,
        value.transitionCategoryInfoList)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Edith2TransitionCategoryInfoRes)"
}
