/*
 * Converts JSON objects with result and transition keys to and from
 * Edith2ConfiglistTransitionsIdRes. Each nested value is handed to the adapter the Moshi instance
 * returns for its type, so the transition part goes through the adapter registered for
 * Edith2ConfiglistTransition. fromJson tracks the keys it saw in a two-bit mask and builds the
 * object through a cached default-argument constructor; toJson writes both keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistTransitionsIdResJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2ConfiglistTransitionsIdRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result",
      "transition")

  private val nullableEdith2CreateResultCommonResultAdapter:
      JsonAdapter<Edith2CreateResultCommonResult?> =
      moshi.adapter(Edith2CreateResultCommonResult::class.java, emptySet(), "result")

  private val nullableEdith2ConfiglistTransitionAdapter: JsonAdapter<Edith2ConfiglistTransition?> =
      moshi.adapter(Edith2ConfiglistTransition::class.java, emptySet(), "transition")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistTransitionsIdRes>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistTransitionsIdRes {
    var result: Edith2CreateResultCommonResult? = null
    var transition: Edith2ConfiglistTransition? = null
    // Bit 0 stands for result and bit 1 for transition, and a bit left set makes the constructor
    // use the default null. For example, {"transition":{}} leaves 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result = nullableEdith2CreateResultCommonResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          transition = nullableEdith2ConfiglistTransitionAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Drops the value of any other key, however deeply nested.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Use the synthetic constructor so that unset parameters take their default values
    val localConstructor: Constructor<Edith2ConfiglistTransitionsIdRes> = this.constructorRef ?:
        Edith2ConfiglistTransitionsIdRes::class.java.getDeclaredConstructor(
        Edith2CreateResultCommonResult::class.java,
        Edith2ConfiglistTransition::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask must be the second-to-last argument, and the trailing null fills the marker
    // parameter.
    return localConstructor.newInstance(
        result,
        transition,
        mask0,
        null
    )
  }

  /**
   * Throws instead of writing JSON null for a null instance. The nested objects are written by
   * their own adapters.
   */
  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistTransitionsIdRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableEdith2CreateResultCommonResultAdapter.toJson(writer, value.result)
    writer.name("transition")
    nullableEdith2ConfiglistTransitionAdapter.toJson(writer, value.transition)
    writer.endObject()
  }

  override fun toString(): kotlin.String = buildString(54) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistTransitionsIdRes").append(')') }
}
