/*
 * Converts SearchRecommendGuessResponse to and from JSON. Every property is required and non-null,
 * so fromJson rejects both a missing key and an explicit null, then calls the constructor
 * directly. toJson writes title, word_request_id and queries in that order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchRecommendGuessResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchRecommendGuessResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "word_request_id", "queries")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Decodes and encodes the queries array element by element through the adapter Moshi supplies
   * for SearchRecommendGuessQuery.
   */
  private val arrayOfSearchRecommendGuessQueryAdapter:
      JsonAdapter<Array<SearchRecommendGuessQuery>> =
      moshi.adapter(Array<SearchRecommendGuessQuery>::class.java, emptySet(), "queries")

  override fun toString(): String = "GeneratedJsonAdapter(SearchRecommendGuessResponse)"

  override fun fromJson(reader: JsonReader): SearchRecommendGuessResponse {
    reader.beginObject()

    var title: String? = null
    var wordRequestId: String? = null
    var queries: Array<SearchRecommendGuessQuery>? = null
    while (reader.hasNext()) {
      // Keys are matched by index in options: 0 title, 1 word_request_id, 2 queries; any other key
      // is skipped with its value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        1 -> wordRequestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wordRequestId",
            "word_request_id", reader)
        // An empty JSON array is accepted and yields an empty array; only null throws.
        2 -> queries = arrayOfSearchRecommendGuessQueryAdapter.fromJson(reader) ?: throw Util.unexpectedNull("queries",
            "queries", reader)
      }
    }
    reader.endObject()
    // Checks run in parameter order, so with both title and queries absent the error names title.
    return SearchRecommendGuessResponse(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        wordRequestId = wordRequestId ?: throw Util.missingProperty("wordRequestId", "word_request_id", reader),
        queries = queries ?: throw Util.missingProperty("queries", "queries", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: SearchRecommendGuessResponse?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("word_request_id")
    stringAdapter.toJson(writer, value.wordRequestId)
    writer.name("queries")
    arrayOfSearchRecommendGuessQueryAdapter.toJson(writer, value.queries)
    writer.endObject()
  }
}
