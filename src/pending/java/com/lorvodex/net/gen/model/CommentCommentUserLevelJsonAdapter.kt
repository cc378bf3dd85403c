package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import jsonutil.Util

/**
 * Adapter for CommentCommentUserLevel, whose single image field is required.
 */
public class CommentCommentUserLevelJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommentCommentUserLevel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("image")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "image")

  /**
   * Capacity 45 fits "GeneratedJsonAdapter(" (21), "CommentCommentUserLevel" (23) and ")".
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("CommentCommentUserLevel").append(')')
     }

  public override fun fromJson(reader: JsonReader): CommentCommentUserLevel {
    reader.d()
    var image: String? = null
    while (reader.k()) {
      when (reader.D(options)) {
        -1 -> {
          reader.F()
          reader.G()
        }
        0 -> {
          // image
          image = stringAdapter.fromJson(reader)
          // An explicit null fails here, and an absent image key fails at construction below. No
          // mask or reflection is needed because the class has no optional parameters.
          if (image == null) {
              throw Util.m("image", "image", reader)
          }
        }
      }
    }
    reader.h()
    return CommentCommentUserLevel(image ?: throw Util.g("image", "image", reader))
  }

  public override fun toJson(writer: JsonWriter, value: CommentCommentUserLevel?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.d()
      writer.r("image")
      stringAdapter.toJson(writer, value.image)
      writer.k()
    }
}
