/*
 * Converts SearchInterventionRecommendQueryQueries to and from JSON. All five properties are
 * required strings, so fromJson collects them into nullable locals and then calls the primary
 * constructor directly, with no bit mask or reflection. toJson writes the five keys in declaration
 * order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchInterventionRecommendQueryQueriesJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchInterventionRecommendQueryQueries>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "name", "search_word", "link",
      "hash_key")

  /**
   * A single String adapter is shared by all five properties, since they have the same type and no
   * qualifier annotations.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  override fun toString(): String = "GeneratedJsonAdapter(SearchInterventionRecommendQueryQueries)"

  override fun fromJson(reader: JsonReader): SearchInterventionRecommendQueryQueries {
    reader.beginObject()

    var title: String? = null
    var name: String? = null
    var searchWord: String? = null
    var link: String? = null
    var hashKey: String? = null
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key; that key's name
      // and value are then skipped, so unknown fields do not fail the decode.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key overwrites the earlier value; a JSON null throws here rather than being
        // stored.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        2 -> searchWord = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("searchWord", "search_word",
            reader)
        3 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
        4 -> hashKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hashKey", "hash_key", reader)
      }
    }
    reader.endObject()
    // Any local still null here was never present, so the first missing one, checked in title,
    // name, search_word, link, hash_key order, raises missingProperty.
    return SearchInterventionRecommendQueryQueries(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        searchWord = searchWord ?: throw Util.missingProperty("searchWord", "search_word", reader),
        link = link ?: throw Util.missingProperty("link", "link", reader),
        hashKey = hashKey ?: throw Util.missingProperty("hashKey", "hash_key", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: SearchInterventionRecommendQueryQueries?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("search_word")
    stringAdapter.toJson(writer, value.searchWord)
    writer.name("link")
    stringAdapter.toJson(writer, value.link)
    writer.name("hash_key")
    stringAdapter.toJson(writer, value.hashKey)
    writer.endObject()
  }
}
