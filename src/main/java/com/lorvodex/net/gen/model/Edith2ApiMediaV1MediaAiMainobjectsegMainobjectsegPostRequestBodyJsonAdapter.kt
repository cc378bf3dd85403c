/*
 * Reads and writes the single-field request body as a JSON object through Moshi. fromJson scans
 * the object once and hands the requests value to the nested type's adapter. A bit mask records
 * whether that key was present. The instance is then built reflectively through the Kotlin
 * defaulting constructor, so an absent field takes its declared default. toJson always writes the
 * key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2ApiMediaV1MediaAiMainobjectsegMainobjectsegPostRequestBodyJsonAdapter(moshi: Moshi) : JsonAdapter<Edith2ApiMediaV1MediaAiMainobjectsegMainobjectsegPostRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("requests")

  /**
   * This adapter is nullable, so a JSON null maps to a null field instead of failing.
   */
  private val nullableApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsAdapter:
      JsonAdapter<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests?> =
      moshi.adapter(ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests::class.java, emptySet(),
      "requests")

  @Volatile
  private var constructorRef: Constructor<Edith2ApiMediaV1MediaAiMainobjectsegMainobjectsegPostRequestBody>? = null

  override fun fromJson(reader: JsonReader): Edith2ApiMediaV1MediaAiMainobjectsegMainobjectsegPostRequestBody {
    var requests: ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests? = null
    // A set bit 0 means requests was absent and its default applies; -1 starts with every field
    // defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          requests = nullableApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsAdapter.fromJson(reader)
          // Clearing bit 0 turns the mask from -1 into -2, so the constructor uses the parsed
          // value even when it was JSON null.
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
    // The constructor is looked up once and then cached in the volatile field. Concurrent first
    // calls may each look it up, but they store equivalent results.
    val localConstructor: Constructor<Edith2ApiMediaV1MediaAiMainobjectsegMainobjectsegPostRequestBody> =
        this.constructorRef ?:
        Edith2ApiMediaV1MediaAiMainobjectsegMainobjectsegPostRequestBody::class.java.getDeclaredConstructor(ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        requests,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Edith2ApiMediaV1MediaAiMainobjectsegMainobjectsegPostRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("requests")
    nullableApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsAdapter.toJson(writer,
        value.requests)
    writer.endObject()
  }

  override fun toString(): String = buildString(86) {
      append("GeneratedJsonAdapter(").append("Edith2ApiMediaV1MediaAiMainobjectsegMainobjectsegPostRequestBody").append(')')
  }
}
