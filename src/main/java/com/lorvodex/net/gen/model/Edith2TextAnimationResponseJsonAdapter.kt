/*
 * Maps Edith2TextAnimationResponse to and from a JSON object whose only known key, text_animation,
 * holds a nested object. That object is decoded by the adapter Moshi supplies for
 * Edith2TextAnimation. Unknown keys are skipped, and a one-bit mask tells the default-argument
 * constructor whether the key was present.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2TextAnimationResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2TextAnimationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text_animation")

  private val nullableEdith2TextAnimationAdapter: JsonAdapter<Edith2TextAnimation?> =
      moshi.adapter(Edith2TextAnimation::class.java, emptySet(), "textAnimation")

  /**
   * Filled on the first fromJson call and reused afterwards. It is volatile so other threads see
   * it, and concurrent first calls may each look it up, with the last write kept.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2TextAnimationResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2TextAnimationResponse)"

  /**
   * beginObject throws unless the reader is positioned at a JSON object.
   */
  override fun fromJson(reader: JsonReader): Edith2TextAnimationResponse {
    var textAnimation: Edith2TextAnimation? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          textAnimation = nullableEdith2TextAnimationAdapter.fromJson(reader)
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
    @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Edith2TextAnimationResponse> =
        this.constructorRef ?:
        Edith2TextAnimationResponse::class.java.getDeclaredConstructor(Edith2TextAnimation::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
          textAnimation,
          mask0,
          null
      )
  }

  override fun toJson(writer: JsonWriter, value: Edith2TextAnimationResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The key is written even when textAnimation is null.
    writer.beginObject()
    writer.name("text_animation")
    nullableEdith2TextAnimationAdapter.toJson(writer, value.textAnimation)
    writer.endObject()
  }
}
