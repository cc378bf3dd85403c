package com.lorvodex.net.gen.model

import collections.EmptySet
import json.stream.JsonAdapter2
import json.stream.JsonReader2
import json.stream.JsonStreamWriter
import com.squareup.moshi.Moshi
import util.Util2
import java.lang.reflect.Constructor

public class Edith2SuggestOvertTopicResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter2<Edith2SuggestOvertTopicResponse>() {
  /**
   * Only "topics" is recognised. Any other key is skipped with its value.
   */
  private val options: JsonReader2.Options2 = JsonReader2.Options2.of("topics")

  private val nullableArrayOfEdith2SuggestOvertTopicAdapter:
      JsonAdapter2<Array<Edith2SuggestOvertTopic>?> = moshi.adapter<Array<Edith2SuggestOvertTopic>?>(
      Util2.ArrayType(Edith2SuggestOvertTopic::class.java), EmptySet.INSTANCE, "topics")

  /**
   * Cached after the first lookup. A racing first call just repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2SuggestOvertTopicResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Edith2SuggestOvertTopicResponse)"

  override fun fromJson(reader: JsonReader2): Edith2SuggestOvertTopicResponse {
    var topics: Array<Edith2SuggestOvertTopic>? = null
    // Bit 0 is cleared whenever "topics" appears, even as null. If the key is absent, the
    // constructor applies the declared default.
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
        Int::class.javaPrimitiveType, Util2.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The argument order must match the types passed to getDeclaredConstructor: the array, the
    // mask, then the marker.
    return localConstructor.newInstance(
        topics,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonStreamWriter, value: Edith2SuggestOvertTopicResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.stringValue("topics")
    nullableArrayOfEdith2SuggestOvertTopicAdapter.toJson(writer, value.topics)

    writer.endObject()
  }
}
