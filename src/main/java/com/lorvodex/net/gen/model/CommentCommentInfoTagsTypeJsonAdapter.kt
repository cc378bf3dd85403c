/*
 * Converts CommentCommentInfoTagsType to and from a JSON object with the keys tag_type, position
 * and text, using Moshi's nullable String and Int adapters for the values. fromJson reads the keys
 * in any order, skips unknown ones, and records in a bitmask which of the three it saw. It then
 * builds the object through the class's synthetic defaults constructor, which is looked up by
 * reflection once and cached, so absent keys take their Kotlin defaults. toJson writes all three
 * keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentCommentInfoTagsTypeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentCommentInfoTagsType>() {
  /**
   * The index of each name here is what selectName returns, so this order must match the when
   * branches in fromJson: 0 is tag_type, 1 is position and 2 is text.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("tag_type", "position", "text")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "tagType")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "position")

  @Volatile
  private var constructorRef: Constructor<CommentCommentInfoTagsType>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("CommentCommentInfoTagsType").append(')')
  }

  override fun fromJson(reader: JsonReader): CommentCommentInfoTagsType {
    var tagType: String? = null
    var position: Int? = null
    var text: String? = null
    // Starts with every bit set, and a set bit tells the synthetic constructor to use that
    // parameter's default; for example, JSON holding only position leaves mask at 0xfffffffd, so
    // tagType and text get their defaults.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tagType = nullableStringAdapter.fromJson(reader)
          // $mask and 0xfffffffe
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          position = nullableIntAdapter.fromJson(reader)
          // $mask and 0xfffffffd
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          text = nullableStringAdapter.fromJson(reader)
          // $mask and 0xfffffffb
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CommentCommentInfoTagsType> =
        this.constructorRef ?: CommentCommentInfoTagsType::class.java.getDeclaredConstructor(
        String::class.java,
        Int::class.javaObjectType,
        String::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    return localConstructor.newInstance(
      tagType,
      position,
      text,
      mask,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: CommentCommentInfoTagsType?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tag_type")
    nullableStringAdapter.toJson(writer, value.tagType)
    writer.name("position")
    nullableIntAdapter.toJson(writer, value.position)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.endObject()
  }
}
