/*
 * Converts EdithBaseResponse<T> to and from JSON for one concrete payload type, which arrives as
 * types[0] when Moshi asks for the parameterized type. fromJson requires code, success and data to
 * be present and non-null, and treats msg as optional. The payload adapter does the nested parse
 * of data, while this adapter only tracks which keys appeared. Construction goes through a
 * reflected default-arguments constructor cached in a volatile field.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class EdithBaseResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<EdithBaseResponse<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code", "success", "msg", "data")

  /**
   * This is a primitive Int adapter, yet fromJson still guards its result against null with
   * unexpectedNull.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msg")

  /**
   * Adapter for the payload, resolved from the first type argument; the payload's own parsing and
   * error rules come from this adapter.
   */
  private val tNullableAnyAdapter: JsonAdapter<T> = `moshi`.adapter(`types`[0], emptySet(),
      "data")

  @Volatile
  private var constructorRef: Constructor<EdithBaseResponse<T>>? = null

  /**
   * 39 = 20 characters of prefix + 2 parentheses + 17 characters of class name.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter")
      append('(')
      append("EdithBaseResponse")
      append(')')
    }


  override fun fromJson(reader: JsonReader): EdithBaseResponse<T> {
    var mask0 = -1
    var `code`: Int? = null
    var `success`: Boolean? = null
    var msg: String? = null
    // Nullable locals let the code tell a key that never appeared, which is still null after the
    // loop, from one that did appear.
    var `data`: T? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          `code` = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          `success` = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
              "success", reader)
        }
        2 -> {
          msg = nullableStringAdapter.fromJson(reader)
          // Clears bit 2 (value 4), msg's position, so -1 becomes -5 and the parsed msg replaces
          // the null default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A JSON null payload is rejected here, even though the adapter's type allows null.
          `data` = tNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data", "data",
              reader)
        }
      }
    }
    reader.endObject()
    // T is erased, so the data parameter is declared as Any::class.java and the found constructor
    // is cast to the generic type without a check.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<EdithBaseResponse<T>> = this.constructorRef ?:
        (EdithBaseResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, String::class.java, Any::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<EdithBaseResponse<T>>).also {
      this.constructorRef = it
    }
    return localConstructor.newInstance(
        `code` ?: throw Util.missingProperty("code", "code", reader),
        `success` ?: throw Util.missingProperty("success", "success", reader),
        msg,
        `data` ?: throw Util.missingProperty("data", "data", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: EdithBaseResponse<T>?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys are always written in the order code, success, msg, data.
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("success")
    booleanAdapter.toJson(writer, value.success)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value.msg)
    writer.name("data")
    tNullableAnyAdapter.toJson(writer, value.`data`)
    writer.endObject()
  }
}
