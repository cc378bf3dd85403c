/*
 * Converts Edith2TextAnimationCategory to and from a JSON object with keys category and
 * text_animations. Reading tracks which keys appeared in a bit mask and builds the object through
 * the Kotlin defaults constructor. Each array element is handled by the Moshi adapter for
 * Edith2TextAnimation, and writing emits both keys in order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2TextAnimationCategoryJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2TextAnimationCategory>() {
  /**
   * selectName yields 0 for category and 1 for text_animations, which matches the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "text_animations")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "category")

  private val nullableArrayOfEdith2TextAnimationAdapter: JsonAdapter<Array<Edith2TextAnimation>?>
      = moshi.adapter(Types.arrayOf(Edith2TextAnimation::class.java), emptySet(), "textAnimations")

  @Volatile
  private var constructorRef: Constructor<Edith2TextAnimationCategory>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2TextAnimationCategory)"

  override fun fromJson(reader: JsonReader): Edith2TextAnimationCategory {
    var category: String? = null
    var textAnimations: Array<Edith2TextAnimation>? = null
    // Example: a body with only text_animations clears bit 1, leaving 0xfffffffd, so category
    // takes its default of null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          textAnimations = nullableArrayOfEdith2TextAnimationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    // After endObject, the cached constructor is looked up with the parameter types for category
    // and textAnimations, then the Int mask and the marker. If these types do not match the class,
    // the lookup throws NoSuchMethodException.
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Edith2TextAnimationCategory> =
        this.constructorRef ?:
        Edith2TextAnimationCategory::class.java.getDeclaredConstructor(String::class.java,
        Array<Edith2TextAnimation>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        category,
        textAnimations,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Edith2TextAnimationCategory?) {
    // Null top-level values are rejected, so callers wrap the adapter with nullSafe to allow them.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("category")
    nullableStringAdapter.toJson(writer, value.category)

    writer.name("text_animations")
    nullableArrayOfEdith2TextAnimationAdapter.toJson(writer, value.textAnimations)

    writer.endObject()
  }
}
