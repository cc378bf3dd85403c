/*
 * Converts Edith2TextAnimationsResponse to and from a JSON object with one key, text_animations,
 * which holds an array of Edith2TextAnimation objects. fromJson skips other keys and keeps the
 * last value when the key repeats. It builds the result through the cached default-argument
 * constructor with a one-bit presence mask. toJson always writes the key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2TextAnimationsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2TextAnimationsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text_animations")

  private val nullableArrayOfEdith2TextAnimationAdapter: JsonAdapter<Array<Edith2TextAnimation>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(Edith2TextAnimation::class.java), emptySet(),
      "textAnimations")

  @Volatile
  private var constructorRef: Constructor<Edith2TextAnimationsResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2TextAnimationsResponse)"

  /**
   * An empty JSON object yields textAnimations as null through the default, while [] yields an
   * empty array.
   */
  override fun fromJson(reader: JsonReader): Edith2TextAnimationsResponse {
    var textAnimations: Array<Edith2TextAnimation>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          textAnimations = nullableArrayOfEdith2TextAnimationAdapter.fromJson(reader)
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
    // The parameter types must match the data class constructor exactly: the array, then the mask,
    // then the marker. A mismatch throws NoSuchMethodException on first use.
    @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<Edith2TextAnimationsResponse> =
        this.constructorRef ?:
        Edith2TextAnimationsResponse::class.java.getDeclaredConstructor(Array<Edith2TextAnimation>::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
          textAnimations,
          mask0,
          null
      )
  }

  override fun toJson(writer: JsonWriter, value: Edith2TextAnimationsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text_animations")
    nullableArrayOfEdith2TextAnimationAdapter.toJson(writer, value.textAnimations)
    writer.endObject()
  }
}
