/*
 * Moshi adapter for the single-field request body. fromJson reads one JSON object and skips
 * unknown keys. It records in a bit mask whether requests appeared, and passes that mask to the
 * Kotlin defaulting constructor, which is found once by reflection and cached. toJson writes
 * requests every time, null or not.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2ApiMediaV1MediaAiPassersegPostRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2ApiMediaV1MediaAiPassersegPostRequestBody>() {
  /**
   * With these options, selectName matches keys without building a string: it returns 0 for
   * requests and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("requests")

  private val nullableApiMediaV1MediaAiPassersegRequestsAdapter:
      JsonAdapter<ApiMediaV1MediaAiPassersegRequests?> =
      moshi.adapter(ApiMediaV1MediaAiPassersegRequests::class.java, emptySet(), "requests")

  @Volatile
  private var constructorRef: Constructor<Edith2ApiMediaV1MediaAiPassersegPostRequestBody>? = null

  override fun fromJson(reader: JsonReader): Edith2ApiMediaV1MediaAiPassersegPostRequestBody {
    var requests: ApiMediaV1MediaAiPassersegRequests? = null
    // -1 marks every parameter as defaulted until its key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          requests = nullableApiMediaV1MediaAiPassersegRequestsAdapter.fromJson(reader)
          // Example: {"requests": null} clears bit 0 to give -2, so null is passed as an explicit
          // argument; an empty object keeps -1 and the default null is used.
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
    val localConstructor: Constructor<Edith2ApiMediaV1MediaAiPassersegPostRequestBody> =
        this.constructorRef ?:
        Edith2ApiMediaV1MediaAiPassersegPostRequestBody::class.java.getDeclaredConstructor(ApiMediaV1MediaAiPassersegRequests::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        requests,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Edith2ApiMediaV1MediaAiPassersegPostRequestBody?) {
    // Writing a null body directly is rejected; callers must wrap the adapter with nullSafe to
    // emit JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("requests")
    nullableApiMediaV1MediaAiPassersegRequestsAdapter.toJson(writer, value.requests)
    writer.endObject()
  }

  override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("Edith2ApiMediaV1MediaAiPassersegPostRequestBody").append(')')
  }
}
