/*
 * Converts between JSON and Edith2StickerAnimationCategory with Moshi. fromJson reads category and
 * sticker_animations through delegate adapters, clearing bit 0 or bit 1 of a mask as each key is
 * seen. It then calls a cached synthetic constructor that substitutes the class default, null, for
 * any parameter whose bit is still set. toJson writes both keys from the object's properties.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2StickerAnimationCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2StickerAnimationCategory>() {
  /**
   * Capacity 52 is 21 for the prefix, 30 for the type name and 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("Edith2StickerAnimationCategory").append(')')
  }

  /**
   * Index 0 is category and index 1 is sticker_animations, matching the branches and mask bits
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "sticker_animations")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  private val nullableArrayOfEdith2StickerAnimationAdapter:
      JsonAdapter<Array<Edith2StickerAnimation>?> =
      moshi.adapter(Types.arrayOf(Edith2StickerAnimation::class.java),
      emptySet(), "stickerAnimations")

  @Volatile
  private var constructorRef: Constructor<Edith2StickerAnimationCategory>? = null

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): Edith2StickerAnimationCategory? {
    // If only sticker_animations is present, the mask ends at 0xFFFFFFFD, with bit 1 cleared, so
    // category takes its default.
    var result = -1

    reader.beginObject()
    var category: String? = null
    var stickerAnimations: Array<Edith2StickerAnimation>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          category = nullableStringAdapter.fromJson(reader)
          result = result and 0xfffffffeL.toInt()
        }
        1 -> {
          stickerAnimations = nullableArrayOfEdith2StickerAnimationAdapter.fromJson(reader)
          result = result and 0xfffffffdL.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown names are skipped along with their values, so extra keys do not fail parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    var localConstructorRef = constructorRef
    if (localConstructorRef == null) {
      // Looked up once with the String, array, int mask and marker types, then reused from the
      // volatile field.
      localConstructorRef =
          Edith2StickerAnimationCategory::class.java.getDeclaredConstructor(java.lang.String::class.java,
          Array<Edith2StickerAnimation>::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
    }
    return localConstructorRef.newInstance(category, stickerAnimations, result, null) as
        Edith2StickerAnimationCategory
  }

  override fun toJson(writer: JsonWriter, value: Edith2StickerAnimationCategory?) {
    // A null value throws here; callers must wrap the adapter with nullSafe to write null.
    value ?: throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("category")
    nullableStringAdapter.toJson(writer, value.category)

    writer.name("sticker_animations")
    nullableArrayOfEdith2StickerAnimationAdapter.toJson(writer, value.stickerAnimations)

    writer.endObject()
  }
}
