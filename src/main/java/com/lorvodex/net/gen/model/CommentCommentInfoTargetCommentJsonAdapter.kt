/*
 * Converts CommentCommentInfoTargetComment to and from JSON with Moshi, mapping the snake_case
 * keys to properties and passing the nested user object to the CommentCommentUser adapter.
 * fromJson collects values in any key order, tracks in a bitmask which optional keys appeared, and
 * builds the object through the reflected defaults constructor. Status is the only key that must
 * be present and non-null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentCommentInfoTargetCommentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentCommentInfoTargetComment>() {
  /**
   * This order sets the selectName indices 0 to 6 used by the when branches below; reordering it
   * without updating them would assign values to the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "content", "id",
      "like_count", "note_id", "time", "user")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "content")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "likeCount")

  private val nullableCommentCommentUserAdapter: JsonAdapter<CommentCommentUser?> =
      moshi.adapter(CommentCommentUser::class.java, emptySet(), "user")

  @Volatile
  private var constructorRef: Constructor<CommentCommentInfoTargetComment>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("CommentCommentInfoTargetComment").append(')')
  }

  override fun fromJson(reader: JsonReader): CommentCommentInfoTargetComment {
    var status: Int? = null
    var content: String? = null
    var id: String? = null
    var likeCount: Int? = null
    var noteId: String? = null
    var time: Int? = null
    var user: CommentCommentUser? = null
    // Bits 1 to 6 stand for content through user, and bit 0 stays set because status has no
    // default and is always passed; for example, {"status":1,"id":"a"} leaves mask at 0xfffffffb,
    // so every field except status and id takes its null default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          status = intAdapter.fromJson(reader)
          // A status that is present but null is rejected here, while an absent status is caught
          // only when the constructor arguments are built.
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
        }
        1 -> {
          content = nullableStringAdapter.fromJson(reader)
          // $mask and 0xfffffffd
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          id = nullableStringAdapter.fromJson(reader)
          // $mask and 0xfffffffb
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          likeCount = nullableIntAdapter.fromJson(reader)
          // $mask and 0xfffffff7
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          noteId = nullableStringAdapter.fromJson(reader)
          // $mask and 0xffffffef
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          time = nullableIntAdapter.fromJson(reader)
          // $mask and 0xffffffdf
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          user = nullableCommentCommentUserAdapter.fromJson(reader)
          // $mask and 0xffffffbf
          mask = mask and 0xffffffbf.toInt()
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
    val localConstructor: Constructor<CommentCommentInfoTargetComment> =
        this.constructorRef ?: CommentCommentInfoTargetComment::class.java.getDeclaredConstructor(
        Int::class.javaPrimitiveType,
        String::class.java,
        String::class.java,
        Int::class.javaObjectType,
        String::class.java,
        Int::class.javaObjectType,
        CommentCommentUser::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // Throws if no status key was read, since the Int parameter has no default to fall back on.
    return localConstructor.newInstance(
      status ?: throw Util.missingProperty("status", "status", reader),
      content,
      id,
      likeCount,
      noteId,
      time,
      user,
      mask,
      null
    )
  }

  override fun toJson(writer: JsonWriter, value: CommentCommentInfoTargetComment?) {
    // Rejects null rather than writing JSON null; wrapping the adapter with nullSafe() handles
    // nullable values.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value.content)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("like_count")
    nullableIntAdapter.toJson(writer, value.likeCount)
    writer.name("note_id")
    nullableStringAdapter.toJson(writer, value.noteId)
    writer.name("time")
    nullableIntAdapter.toJson(writer, value.time)
    writer.name("user")
    nullableCommentCommentUserAdapter.toJson(writer, value.user)
    writer.endObject()
  }
}
