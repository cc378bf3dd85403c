/*
 * Reads and writes a JSON envelope of result code, success flag, optional message and a payload
 * whose type is the generic T. fromJson collects the four keys into locals and records in mask0
 * whether msg appeared. It then calls JarvisBaseResponse's defaults-taking constructor, which it
 * finds by reflection and caches in constructorRef.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.lang.reflect.Type

public class JarvisBaseResponseJsonAdapter<T>(
  moshi: Moshi,
  types: Array<Type>
) : JsonAdapter<JarvisBaseResponse<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result", "success", "msg", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "result")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "msg")

  /**
   * types[0] is the actual type argument for T, so an empty types array fails here when the
   * adapter is constructed.
   */
  private val tNullableAnyAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(),
      "data")

  @Volatile
  private var constructorRef: Constructor<JarvisBaseResponse<T>>? = null

  public override fun fromJson(reader: JsonReader): JarvisBaseResponse<T> {
    var result: Int? = null
    var success: Boolean? = null
    var msg: String? = null
    var `data`: T? = null
    // Cleared bits mark parameters read from the JSON; the others take their defaults
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> result = intAdapter.fromJson(reader) ?: throw unexpectedNull("result", "result",
                reader)
        1 -> success = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("success",
                "success", reader)
        2 -> {
          msg = nullableStringAdapter.fromJson(reader)
          // Clears bit 2, which is msg's position among the constructor parameters: -1 becomes
          // 0xfffffffb. The constructor then takes msg from the argument, even a JSON null,
          // instead of from its default.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        // A JSON null payload is rejected just like a missing one, so an envelope with "data":
        // null cannot be read by this adapter.
        3 -> `data` = tNullableAnyAdapter.fromJson(reader) ?: throw unexpectedNull("data",
                "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list is the four fields in declaration order plus an Int mask and the marker,
    // which is Kotlin's constructor that applies defaults. It must change whenever
    // JarvisBaseResponse's fields change.
    val localConstructor: Constructor<JarvisBaseResponse<T>> = this.constructorRef ?:
        (JarvisBaseResponse::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, String::class.java, Any::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<JarvisBaseResponse<T>>).also {
        this.constructorRef = it }
    // Only msg has a default, so the bits left set in mask0 for result, success and data have no
    // effect.
    return localConstructor.newInstance(
        result ?: throw missingProperty("result", "result", reader),
        success ?: throw missingProperty("success", "success", reader),
        msg,
        `data` ?: throw missingProperty("data", "data", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: JarvisBaseResponse<T>?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    intAdapter.toJson(writer, value_.result)
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.name("data")
    tNullableAnyAdapter.toJson(writer, value_.`data`)
    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(JarvisBaseResponse)"
}
