/*
 * Reads and writes Edith2VideoAnimations as a JSON object with the single key
 * video_animation_of_category. The array itself is handed to an adapter that Moshi builds for the
 * element type. fromJson records in a bitmask whether the key appeared. It then builds the object
 * through the Kotlin default-arguments constructor, which it looks up by reflection once and then
 * caches.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2VideoAnimationsJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2VideoAnimations>() {
  /**
   * selectName returns 0 for this name and -1 for any other name, and fromJson's when branches on
   * that result.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("video_animation_of_category")

  private val nullableArrayOfEdith2VideoAnimationModelAdapter: JsonAdapter<Array<Edith2VideoAnimationModel>?>

  @Volatile
  private var constructorRef: Constructor<Edith2VideoAnimations>? = null

  init {
    // Wraps the element class as a generic array type so Moshi returns an adapter for
    // Array<Edith2VideoAnimationModel>; the last argument names the property in that adapter's
    // error messages.
    val type = Util.GenericArrayTypeImpl(Edith2VideoAnimationModel::class.java)

    this.nullableArrayOfEdith2VideoAnimationModelAdapter = moshi.adapter(type, emptySet(),
        "videoAnimationOfCategory")
  }

  /**
   * The capacity 43 is the exact length of the result: 20 characters of prefix, 2 parentheses and
   * 21 characters of class name.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter")
      append('(')
      append("Edith2VideoAnimations")
      append(')')
    }


  override fun fromJson(reader: JsonReader): Edith2VideoAnimations {
    // A set bit 0 tells the constructor to use the default for the only parameter; reading the key
    // clears it, so -1 means the key was absent and -2 means it was present, even with a JSON
    // null.
    var mask0 = -1
    var videoAnimationOfCategory: Array<Edith2VideoAnimationModel>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          videoAnimationOfCategory = nullableArrayOfEdith2VideoAnimationModelAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // The synthetic constructor takes the property, the mask and a marker. The first call finds it
    // by reflection and caches it in the volatile field, so concurrent first calls can at most
    // repeat the lookup.
    val localConstructor: Constructor<Edith2VideoAnimations> = this.constructorRef ?:
        Edith2VideoAnimations::class.java.getDeclaredConstructor(Array<Edith2VideoAnimationModel>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(
        videoAnimationOfCategory,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Edith2VideoAnimations?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_animation_of_category")
    nullableArrayOfEdith2VideoAnimationModelAdapter.toJson(writer, value.videoAnimationOfCategory)
    writer.endObject()
  }
}
