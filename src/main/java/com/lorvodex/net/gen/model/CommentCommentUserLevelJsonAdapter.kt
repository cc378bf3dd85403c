/*
 * Converts between CommentCommentUserLevel and a JSON object whose only read key is image, which
 * must be present and non-null; any other key is skipped.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CommentCommentUserLevelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommentCommentUserLevel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "image")

  /**
   * 45 = 21 for "GeneratedJsonAdapter(" + 23 for the class name + 1 for ')'.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CommentCommentUserLevel").append(')')
     }

  public override fun fromJson(reader: JsonReader): CommentCommentUserLevel {
    reader.beginObject()
    var image: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // image
          image = stringAdapter.fromJson(reader)
          // A JSON null fails at once, naming both the property and the JSON key; an absent key is
          // caught only at construction.
          if (image == null) {
              throw Util.unexpectedNull("image", "image", reader)
          }
        }
      }
    }
    reader.endObject()
    // image can still be null here only if the key never appeared, because a null value has
    // already thrown, so this reports a missing property.
    return CommentCommentUserLevel(image ?: throw Util.missingProperty("image", "image", reader))
  }

  public override fun toJson(writer: JsonWriter, value: CommentCommentUserLevel?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("image")
      stringAdapter.toJson(writer, value.image)
      writer.endObject()
    }
}
