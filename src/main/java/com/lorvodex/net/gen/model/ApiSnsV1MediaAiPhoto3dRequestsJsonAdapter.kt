/*
 * Reads and writes ApiSnsV1MediaAiPhoto3dRequests, whose id and requests keys are both required.
 * Because the model has no defaults, fromJson calls the constructor directly with no mask or
 * reflection. It fails on an explicit null as soon as the value is read. A key that never appears
 * fails only after the object is fully consumed.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiSnsV1MediaAiPhoto3dRequestsJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSnsV1MediaAiPhoto3dRequests>() {
  private val options: Options = Options.of("id", "requests")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "id")

  private val arrayOfApiSnsV1MediaAiPhoto3dRequestsRequestsAdapter: JsonAdapter<Array<ApiSnsV1MediaAiPhoto3dRequestsRequests>> = moshi.adapter(Types.arrayOf(ApiSnsV1MediaAiPhoto3dRequestsRequests::class.java), emptySet(), "requests")

  override fun fromJson(reader: JsonReader): ApiSnsV1MediaAiPhoto3dRequests {
    var id: String? = null
    var requests: Array<ApiSnsV1MediaAiPhoto3dRequestsRequests>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null raises unexpectedNull at once; if a key repeats, the later value
        // overwrites the earlier one.
        0 -> id = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("id", "id", reader)
        1 -> requests =
            arrayOfApiSnsV1MediaAiPhoto3dRequestsRequestsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("requests", "requests", reader)
      }
    }
    reader.endObject()
    // A key that was never seen leaves its local null, so missingProperty is thrown here, after
    // endObject.
    return ApiSnsV1MediaAiPhoto3dRequests(
        id = id ?: throw Util.missingProperty("id", "id", reader), 
        requests = requests ?: throw Util.missingProperty("requests", "requests", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiSnsV1MediaAiPhoto3dRequests?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("requests")
    arrayOfApiSnsV1MediaAiPhoto3dRequestsRequestsAdapter.toJson(writer, value.requests)
    writer.endObject()
  }

  /**
   * 52 is 21 for the prefix, 30 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("ApiSnsV1MediaAiPhoto3dRequests").append(')')
  }

}
