/*
 * Converts Edith2ConfiglistSuggestTopicsRes to and from a JSON object whose only known key is
 * "topics". fromJson reads that key through an array adapter, which hands each element to the
 * topic adapter Moshi resolves. It then builds the result through the cached default-argument
 * constructor. toJson writes the key back.
 */
package com.lorvodex.net.gen.model

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Edith2ConfiglistSuggestTopicsResJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Edith2ConfiglistSuggestTopicsRes>() {
  private val options: JsonReader.Options = JsonReader.Options.of("topics")

  /**
   * Built once per adapter instance; an empty JSON array yields an empty array, not null.
   */
  private val nullableArrayOfEdith2ConfiglistSuggestTopicAdapter:
      JsonAdapter<Array<Edith2ConfiglistSuggestTopic>?> =
      moshi.adapter(Util.GenericArrayTypeImpl(Edith2ConfiglistSuggestTopic::class.java), emptySet(), "topics")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistSuggestTopicsRes>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistSuggestTopicsRes {
    var topics: Array<Edith2ConfiglistSuggestTopic>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys other than "topics" are skipped along with their whole value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          topics = nullableArrayOfEdith2ConfiglistSuggestTopicAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        else -> continue
      }
    }
    reader.endObject()
    // Bits still set in mask0 tell the synthetic constructor which properties take their defaults.
    val constructorRef= this.constructorRef ?:
    	    Edith2ConfiglistSuggestTopicsRes::class.java.getDeclaredConstructor(Array<Edith2ConfiglistSuggestTopic>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
    	      this.constructorRef = it
    	    }
    // With no "topics" key, mask0 stays -1, so topics takes its null default; an explicit null
    // clears bit 0 and also yields null.
    return constructorRef.newInstance(topics, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistSuggestTopicsRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("topics")
    nullableArrayOfEdith2ConfiglistSuggestTopicAdapter.toJson(writer, value.topics)
    writer.endObject()
  }

  /**
   * 54 is the exact length of the result: 21 + 32 + 1 characters.
   */
  override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistSuggestTopicsRes").append(')')
    }
}
