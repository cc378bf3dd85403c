/*
 * Converts SearchRecommendGuessQuery to and from JSON. Because searchWord has a default, fromJson
 * records in a bit mask whether search_word appeared. It then builds the object through a cached
 * reflective constructor that applies defaults for set bits. toJson always writes all three keys.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchRecommendGuessQueryJsonAdapter(moshi: Moshi) :
    JsonAdapter<SearchRecommendGuessQuery>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "link", "search_word")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  /**
   * A separate nullable adapter lets an explicit JSON null for search_word be accepted instead of
   * throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "searchWord")

  @Volatile
  private var constructorRef: Constructor<SearchRecommendGuessQuery>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SearchRecommendGuessQuery)"

  override fun fromJson(reader: JsonReader): SearchRecommendGuessQuery {
    reader.beginObject()

    var name: String? = null
    var link: String? = null
    var searchWord: String? = null
    // Starts with every bit set; bit 2 maps to searchWord, the third constructor parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        1 -> link = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("link", "link", reader)
        2 -> {
          searchWord = nullableStringAdapter.fromJson(reader)
          // -1 and 0xfffffffb gives -5, clearing only bit 2, so a present search_word, even null,
          // is passed through; if the key is absent the mask stays -1 and the default null is
          // used.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The lookup needs the three String types, the int mask and the marker class in exactly this
    // order to find the defaulting constructor.
    val localConstructor: Constructor<SearchRecommendGuessQuery> = constructorRef ?:
        SearchRecommendGuessQuery::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        name ?: throw Util.missingProperty("name", "name", reader),
        link ?: throw Util.missingProperty("link", "link", reader),
        searchWord,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: SearchRecommendGuessQuery?): Unit {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("link")
    stringAdapter.toJson(writer, value.link)
    writer.name("search_word")
    nullableStringAdapter.toJson(writer, value.searchWord)
    writer.endObject()
  }
}
