/*
 * Decodes and encodes Edith2CreateResultCommonResult, with success required and code and message
 * optional. fromJson notes in a bitmask which optional keys appeared, then calls the Kotlin
 * defaults constructor, found once by reflection and cached in constructorRef, so absent keys take
 * the class's defaults.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class Edith2CreateResultCommonResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2CreateResultCommonResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "code", "message")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "code")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Volatile so a constructor cached by one thread is visible to others; racing first calls may
   * each look one up.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2CreateResultCommonResult>? = null

  public override fun fromJson(reader: JsonReader): Edith2CreateResultCommonResult {
    var success: Boolean? = null
    var code: BigDecimal? = null
    var message: String? = null
    // All bits set means every parameter starts as "use the default"; bit i is cleared when
    // parameter i is read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
            "success", reader)
        1 -> {
          code = nullableBigDecimalAdapter.fromJson(reader)
          // Clears bit 1 (value 2); an explicit JSON null clears it too and is passed as given.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          message = nullableStringAdapter.fromJson(reader)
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
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST", "RedundantSuppression", "UNUSED_EXPRESSION")
    val localConstructor: Constructor<Edith2CreateResultCommonResult> =
        this.constructorRef ?: Edith2CreateResultCommonResult::class.java.getDeclaredConstructor(java.lang.Boolean.TYPE,
            BigDecimal::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
    // Example: JSON with only success and code leaves mask0 at 0xfffffffd, bit 2 still set, so
    // message takes its default null; the trailing null fills the marker slot.
    return localConstructor.newInstance(
        success ?: throw Util.missingProperty("success", "success", reader),
        code,
        message,
        mask0,
        null
        )
  }

  public override fun toJson(writer: JsonWriter, value: Edith2CreateResultCommonResult?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("code")
    nullableBigDecimalAdapter.toJson(writer, value.code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("Edith2CreateResultCommonResult").append(')') }
}
