/*
 * Converts SearchInterventionRecommendQuery to and from JSON. fromJson matches keys by their index
 * in options and tracks in a bit mask which optional values were seen. It then builds the object
 * through a constructor found by reflection that fills in defaults. toJson writes both keys in a
 * fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchInterventionRecommendQueryJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchInterventionRecommendQuery>() {
  private val options: JsonReader.Options = JsonReader.Options.of("word_request_id", "queries")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "wordRequestId")

  private val nullableArrayOfSearchInterventionRecommendQueryQueriesAdapter:
      JsonAdapter<Array<SearchInterventionRecommendQueryQueries>?> =
      moshi.adapter(Array<SearchInterventionRecommendQueryQueries>::class.java, emptySet(),
      "queries")

  /**
   * Cached on first decode; concurrent first calls may each look it up, which only repeats work.
   */
  @Volatile
  private var constructorRef: Constructor<SearchInterventionRecommendQuery>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SearchInterventionRecommendQuery)"

  override fun fromJson(reader: JsonReader): SearchInterventionRecommendQuery {
    reader.beginObject()

    var wordRequestId: String? = null
    var queries: Array<SearchInterventionRecommendQueryQueries>? = null
    // All bits set means every defaultable parameter takes its default; bit 1 stands for queries,
    // the second constructor parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null here throws at once, while a missing key is caught only after the loop.
        0 -> wordRequestId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wordRequestId",
            "word_request_id", reader)
        1 -> {
          queries = nullableArrayOfSearchInterventionRecommendQueryQueriesAdapter.fromJson(reader)
          // -1 and 0xfffffffd gives -3, clearing bit 1, so the constructor uses the parsed value,
          // even an explicit null, instead of the default.
          mask0 = mask0 and 0xfffffffd.toInt()
        }}
    }
    reader.endObject()
    val localConstructor: Constructor<SearchInterventionRecommendQuery> = constructorRef ?:
        SearchInterventionRecommendQuery::class.java.getDeclaredConstructor(String::class.java,
        Array<SearchInterventionRecommendQueryQueries>::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The last argument fills the marker parameter and is always null.
    return localConstructor.newInstance(
        wordRequestId ?: throw Util.missingProperty("wordRequestId", "word_request_id", reader),
        queries,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: SearchInterventionRecommendQuery?):
      Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("word_request_id")
    stringAdapter.toJson(writer, value.wordRequestId)
    writer.name("queries")
    nullableArrayOfSearchInterventionRecommendQueryQueriesAdapter.toJson(writer, value.queries)
    writer.endObject()
  }
}
