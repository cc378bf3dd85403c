/*
 * Reads and writes the JSON form of the photo 3D post request body, whose only key "requests" is
 * passed to the Moshi adapter for ApiSnsV1MediaAiPhoto3dRequests. Decoding holds the value in a
 * local variable while it loops over keys, and builds the body only after the object closes.
 * Encoding writes that one key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.io.IOException

class Edith2ApiSnsV1MediaAiPhoto3dPostRequestBodyJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody>() {
  /**
   * selectName returns index 0 for "requests" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("requests")

  private val apiSnsV1MediaAiPhoto3dRequestsAdapter:
      JsonAdapter<ApiSnsV1MediaAiPhoto3dRequests> = moshi.adapter(ApiSnsV1MediaAiPhoto3dRequests::class.java,
      emptySet(), "requests")

  @Throws(IOException::class)
  override fun fromJson(reader: JsonReader): Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody {
    // Stays null until the key is read, and a repeated key keeps the last value. An explicit JSON
    // null throws unexpectedNull inside the loop, while a missing key throws missingProperty when
    // the body is built.
    var requests: ApiSnsV1MediaAiPhoto3dRequests? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> requests = apiSnsV1MediaAiPhoto3dRequestsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requests",
                  "requests", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody(
        requests = requests ?: throw Util.missingProperty("requests", "requests", reader)
    )
  }

  @Throws(IOException::class)
  override fun toJson(writer: JsonWriter, value: Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("requests")
    apiSnsV1MediaAiPhoto3dRequestsAdapter.toJson(writer, value.requests)
    writer.endObject()
  }

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("Edith2ApiSnsV1MediaAiPhoto3dPostRequestBody").append(')') }
}
