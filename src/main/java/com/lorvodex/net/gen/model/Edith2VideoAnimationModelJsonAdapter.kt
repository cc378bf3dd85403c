/*
 * Converts Edith2VideoAnimationModel to and from a JSON object with keys category and animations.
 * The animations array is handled by Moshi's array adapter over Edith2VideoAnimation, so each
 * element passes through that type's adapter. Reading tracks the keys it sees in a two-bit mask
 * before calling the cached default-argument constructor. Writing emits both keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2VideoAnimationModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2VideoAnimationModel>() {
  @Volatile
  private var constructorRef: Constructor<Edith2VideoAnimationModel>? = null

  /**
   * Index 0 is category and index 1 is animations, matching mask bits 0 and 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "animations")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "category")

  /**
   * A JSON null for animations yields a null array rather than an empty one.
   */
  private val nullableArrayOfEdith2VideoAnimationAdapter: JsonAdapter<Array<Edith2VideoAnimation>?>
      = moshi.adapter(Types.arrayOf(Edith2VideoAnimation::class.java), emptySet(), "animations")

  override fun fromJson(reader: JsonReader): Edith2VideoAnimationModel {
    var category: String? = null
    var animations: Array<Edith2VideoAnimation>? = null
    // A cleared bit marks a parameter that was read and must not take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          animations = nullableArrayOfEdith2VideoAnimationAdapter.fromJson(reader)
          // With only animations present, mask0 ends as 0xfffffffd (-3). Category keeps its null
          // default, and animations keeps the value that was read.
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
    // Reflection runs once; later reads reuse constructorRef.
    val localConstructor: Constructor<Edith2VideoAnimationModel> = this.constructorRef
        ?: Edith2VideoAnimationModel::class.java.getDeclaredConstructor(String::class.java,
            Array<Edith2VideoAnimation>::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(category, animations, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2VideoAnimationModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    nullableStringAdapter.toJson(writer, value.category)
    writer.name("animations")
    // A null array is passed to the writer, whose serializeNulls setting decides whether the key
    // appears.
    nullableArrayOfEdith2VideoAnimationAdapter.toJson(writer, value.animations)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Edith2VideoAnimationModel)"
}
