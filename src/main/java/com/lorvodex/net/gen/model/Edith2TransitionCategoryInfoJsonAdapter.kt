/*
 * Converts Edith2TransitionCategoryInfo to and from a JSON object with keys name, category_id and
 * transition_info_list. Reading stores each known value in a local and clears that key's bit in a
 * mask. It then builds the object through Kotlin's default-argument constructor, which is found by
 * reflection once and cached. Writing emits all three keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2TransitionCategoryInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2TransitionCategoryInfo>() {
  /**
   * If two threads race on the first read, both look up the same constructor, so either stored
   * value serves.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2TransitionCategoryInfo>? = null

  /**
   * selectName returns the index of a name in this list, and the when branches below rely on that
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "category_id",
      "transition_info_list")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "categoryId")

  private val nullableArrayOfEdith2ConfiglistTransitionAdapter:
      JsonAdapter<Array<Edith2ConfiglistTransition>?> = moshi.adapter(Types.arrayOf(Edith2ConfiglistTransition::class.java), emptySet(), "transitionInfoList")

  override fun fromJson(reader: JsonReader): Edith2TransitionCategoryInfo {
    var name: String? = null
    var categoryId: Int? = null
    var transitionInfoList: Array<Edith2ConfiglistTransition>? = null
    // A cleared bit marks a parameter that was read and must not take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = nullableStringAdapter.fromJson(reader)
          // If only name is present, the mask ends as 0xfffffffe (-2). Cleared bit 0 keeps name,
          // while set bits 1 and 2 give the other two properties their null defaults. A repeated
          // key keeps its last value.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          categoryId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          transitionInfoList =
              nullableArrayOfEdith2ConfiglistTransitionAdapter.fromJson(reader)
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
    val localConstructor: Constructor<Edith2TransitionCategoryInfo> = this.constructorRef
        ?: Edith2TransitionCategoryInfo::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaObjectType, Array<Edith2ConfiglistTransition>::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // The trailing null fills the marker parameter that separates the default-argument constructor
    // from the ordinary one.
    return localConstructor.newInstance(name, categoryId, transitionInfoList, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2TransitionCategoryInfo?) {
    if (value == null) {
      // Only non-null values are accepted here; wrapping the adapter with nullSafe() makes it
      // write JSON null instead.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("category_id")
    nullableIntAdapter.toJson(writer, value.categoryId)
    writer.name("transition_info_list")
    nullableArrayOfEdith2ConfiglistTransitionAdapter.toJson(writer, value.transitionInfoList)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Edith2TransitionCategoryInfo)"
}
