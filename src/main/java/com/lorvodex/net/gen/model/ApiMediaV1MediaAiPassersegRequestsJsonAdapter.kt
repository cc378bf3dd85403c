/*
 * Reads and writes the JSON object with keys "id" and "requests" as an
 * ApiMediaV1MediaAiPassersegRequests, and both keys must be present and non-null. fromJson matches
 * each key against the options table. It passes the value to a String adapter or an array adapter,
 * both taken from the Moshi instance, and builds the object once the closing brace is read. toJson
 * writes the same two keys in a fixed order through the same adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/** ADAPTER for [ApiMediaV1MediaAiPassersegRequests] */
public class ApiMediaV1MediaAiPassersegRequestsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiMediaV1MediaAiPassersegRequests>() {
  /**
   * Positions here match the when branches in fromJson, with 0 for "id" and 1 for "requests".
   * Reordering one without the other would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "requests")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val arrayOfApiMediaV1MediaAiPassersegRequestsRequestsAdapter:
      JsonAdapter<Array<ApiMediaV1MediaAiPassersegRequestsRequests>> =
      moshi.adapter(Types.arrayOf(ApiMediaV1MediaAiPassersegRequestsRequests::class.java),
      emptySet(), "requests")

  public override fun fromJson(reader: JsonReader): ApiMediaV1MediaAiPassersegRequests {
    var id: String? = null
    var requests: Array<ApiMediaV1MediaAiPassersegRequestsRequests>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats in the input, the later value overwrites the earlier one. Keys not listed
      // get -1 and are skipped along with their values.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("id", "id", reader)
        1 -> requests = arrayOfApiMediaV1MediaAiPassersegRequestsRequestsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("requests", "requests", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which is reported as a missing property and
    // not as an unexpected null.
    return ApiMediaV1MediaAiPassersegRequests(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        requests = requests ?: throw Util.missingProperty("requests", "requests", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ApiMediaV1MediaAiPassersegRequests?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("requests")
    arrayOfApiMediaV1MediaAiPassersegRequestsRequestsAdapter.toJson(writer, value.requests)
    writer.endObject()
  }

  /**
   * Capacity 56 is the exact length: 21 characters of prefix, 34 of class name and 1 for the
   * parenthesis.
   */
  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("ApiMediaV1MediaAiPassersegRequests").append(')') }
}
