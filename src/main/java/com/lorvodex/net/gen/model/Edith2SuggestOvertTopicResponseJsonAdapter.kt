/*
 * Converts Edith2SuggestOvertTopicResponse to and from a JSON object with one key, topics. Reading
 * fills a local, marks in a bit mask whether topics appeared, and builds the object through the
 * Kotlin defaults constructor. Writing always emits the topics key.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Edith2SuggestOvertTopicResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2SuggestOvertTopicResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("topics")

  /**
   * Reads and writes a JSON array as a Java array, handing each element to whatever adapter the
   * Moshi instance has for Edith2SuggestOvertTopic.
   */
  private val nullableArrayOfEdith2SuggestOvertTopicAdapter:
      JsonAdapter<Array<Edith2SuggestOvertTopic>?> = moshi.adapter<Array<Edith2SuggestOvertTopic>?>(
      Types.arrayOf(Edith2SuggestOvertTopic::class.java), emptySet(), "topics")

  @Volatile
  private var constructorRef: Constructor<Edith2SuggestOvertTopicResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2SuggestOvertTopicResponse)"

  override fun fromJson(reader: JsonReader): Edith2SuggestOvertTopicResponse {
    var topics: Array<Edith2SuggestOvertTopic>? = null
    // Bit 0 stays set when topics is missing, so the constructor applies the default of null. A
    // mask of -1 versus 0xfffffffe is the only difference between an absent key and one read as
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          topics = nullableArrayOfEdith2SuggestOvertTopicAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<Edith2SuggestOvertTopicResponse> =
        this.constructorRef ?: Edith2SuggestOvertTopicResponse::class.java.getDeclaredConstructor(Array<Edith2SuggestOvertTopic>::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        topics,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value: Edith2SuggestOvertTopicResponse?) {
    // Null values have to be handled by a nullSafe wrapper before they reach this adapter.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("topics")
    nullableArrayOfEdith2SuggestOvertTopicAdapter.toJson(writer, value.topics)

    writer.endObject()
  }
}
