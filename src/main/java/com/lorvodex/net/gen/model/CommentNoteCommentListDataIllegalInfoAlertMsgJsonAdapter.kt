/*
 * Converts alert messages to and from JSON with Moshi. fromJson reads title, content and buttons
 * in any order and skips unknown keys. It tracks the fields it saw in a mask, then calls the
 * class's default-argument constructor, which it looks up by reflection once and caches. toJson
 * writes the three fields back in a fixed order. A null value is rejected.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentNoteCommentListDataIllegalInfoAlertMsgJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommentNoteCommentListDataIllegalInfoAlertMsg>() {
  /**
   * Indices follow this order: 0 is title, 1 is content and 2 is buttons.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "buttons")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * Decodes the buttons JSON array, handing each element to the adapter Moshi supplies for the
   * button type.
   */
  private val nullableArrayOfCommentNoteCommentListDataIllegalInfoAlertMsgButtonsAdapter:
      JsonAdapter<Array<CommentNoteCommentListDataIllegalInfoAlertMsgButtons>?> =
      moshi.adapter(Types.arrayOf(CommentNoteCommentListDataIllegalInfoAlertMsgButtons::class.java), emptySet(), "buttons")

  @Volatile
  private var constructorRef: Constructor<CommentNoteCommentListDataIllegalInfoAlertMsg>? = null

  public override fun fromJson(reader: JsonReader): CommentNoteCommentListDataIllegalInfoAlertMsg {
    // Every parameter has a default, so each key clears its own bit. With title and buttons
    // present, mask0 is -1 and 0xfffffffe and 0xfffffffb, which is 0xfffffffa, and content falls
    // back to null.
    var mask0 = -1
    reader.beginObject()
    var title: String? = null
    var content: String? = null
    var buttons: Array<CommentNoteCommentListDataIllegalInfoAlertMsgButtons>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          content = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // A JSON null here is accepted and still clears bit 2, so the constructor receives null.
          buttons =
              nullableArrayOfCommentNoteCommentListDataIllegalInfoAlertMsgButtonsAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructorRef = this.constructorRef
    // On the first call the constructor is found and stored, and later calls reuse it.
    return if (localConstructorRef == null) {
      // An array class stands for the buttons parameter, followed by the mask Int and the marker.
      val constructorParams = arrayOf<Class<*>?>(String::class.java, String::class.java,
          Array<CommentNoteCommentListDataIllegalInfoAlertMsgButtons>::class.java, Int::class.java,
      Util.DEFAULT_CONSTRUCTOR_MARKER)
      CommentNoteCommentListDataIllegalInfoAlertMsg::class.java.getDeclaredConstructor(
          *constructorParams).also { this.constructorRef = it }
    } else {
      localConstructorRef
    }.newInstance(
        title,
        content,
        buttons,
        mask0,
        /*DefaultConstructorMarker*/null
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: CommentNoteCommentListDataIllegalInfoAlertMsg?): Unit {
    if (value_ == null) {
      // A null value throws here, so callers writing nullable values must wrap this adapter with
      // nullSafe.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("buttons")
    nullableArrayOfCommentNoteCommentListDataIllegalInfoAlertMsgButtonsAdapter.toJson(writer,
        value_.buttons)
    writer.endObject()
  }

  /**
   * A capacity of 67 matches the length of the finished string.
   */
  public override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("CommentNoteCommentListDataIllegalInfoAlertMsg").append(')')
  }
}
