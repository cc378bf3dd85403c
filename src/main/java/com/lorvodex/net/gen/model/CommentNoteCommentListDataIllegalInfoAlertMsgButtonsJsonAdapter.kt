/*
 * Converts button objects to and from JSON with Moshi. fromJson reads the keys in any order and
 * skips unknown ones. It then builds the object through the class's default-argument constructor,
 * which it finds by reflection on first use and caches. A mask records which optional fields
 * appeared, so absent ones keep their declared defaults.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentNoteCommentListDataIllegalInfoAlertMsgButtonsJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommentNoteCommentListDataIllegalInfoAlertMsgButtons>() {
  /**
   * The order of these keys fixes the indices that selectName returns: 0 is type, 1 is text and 2
   * is link.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "text", "link")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  @Volatile
  private var constructorRef: Constructor<CommentNoteCommentListDataIllegalInfoAlertMsgButtons>?
      = null

  public override fun fromJson(reader: JsonReader):
      CommentNoteCommentListDataIllegalInfoAlertMsgButtons {
    // All bits start set, meaning every parameter takes its default; reading parameter n clears
    // bit n. With only type and text present, mask0 ends as 0xfffffffd and link stays null.
    var mask0 = -1
    reader.beginObject()
    var type: Int? = null
    var text: String? = null
    var link: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // type has no default, so it clears no mask bit; a JSON null throws here, and a missing
          // key throws at construction.
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        1 -> {
          text = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          link = nullableStringAdapter.fromJson(reader)
          // $mask is inverted. So to unset the bit, we need to bitwise and it.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The volatile field is read once, so the null check and the call use the same reference.
    val localConstructorRef = this.constructorRef
    return if (localConstructorRef == null) {
      // The constructor takes the values, then the mask, then a marker.
      val constructorParams = arrayOf<Class<*>?>(Int::class.java, String::class.java,
          String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
      CommentNoteCommentListDataIllegalInfoAlertMsgButtons::class.java.getDeclaredConstructor(
          *constructorParams).also { this.constructorRef = it }
    } else {
      localConstructorRef
    }.newInstance(
        type ?: throw Util.missingProperty("type", "type", reader),
        text,
        link,
        mask0,
        /*DefaultConstructorMarker*/null
    )
  }

  public override fun toJson(writer: JsonWriter,
      value_: CommentNoteCommentListDataIllegalInfoAlertMsgButtons?): Unit {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.endObject()
  }

  /**
   * A capacity of 74 equals the finished string's length.
   */
  public override fun toString(): String = buildString(74) {
      append("GeneratedJsonAdapter(").append("CommentNoteCommentListDataIllegalInfoAlertMsgButtons"
      ).append(')')
  }
}
