/*
 * Converts between JSON objects and ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests using
 * Moshi. Both keys are required and must be non-null. fromJson gathers the two fields while
 * walking the object and then builds the value. toJson writes both keys back in a fixed order.
 * Conversion of each element in the requests array is left to the adapter that the given Moshi
 * instance supplies for that array type.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests>() {
  /**
   * selectName returns the position of the matched name in this list, so 0 means id and 1 means
   * requests. Reordering these names would break the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "requests")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
  private val requestsAdapter: JsonAdapter<Array<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests>> =
      moshi.adapter(Array<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests>::class.java,
      emptySet(), "requests")

  /**
   * The capacity of 73 is the exact output length: a 21-character prefix, a 51-character class
   * name and the closing parenthesis.
   */
  public override fun toString(): String = buildString(73) {
      append("GeneratedJsonAdapter(").append("ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests").append(')')
  }

  public override fun fromJson(reader: JsonReader): ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests {
    var id: String? = null
    var requests: Array<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either key fails here at once, while a key that never appears
        // is caught after the loop.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> requests = requestsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requests", "requests",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent keys throw missingProperty here, so a returned value never holds null in either
    // field.
    return ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        requests = requests ?: throw Util.missingProperty("requests", "requests", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ApiMediaV1MediaAiMainobjectsegMainobjectsegRequests?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("requests")
    requestsAdapter.toJson(writer, value.requests)
    writer.endObject()
  }
}
