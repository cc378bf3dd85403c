/*
 * Reads and writes CommentCommentUserLive, whose first four values (live_status and three flags)
 * are required and non-null, while the last four strings are optional. fromJson collects values
 * into locals and throws on a JSON null for a required key. It records each optional key it sees
 * in mask0, then calls the cached Kotlin defaults constructor, and a required key that is still
 * missing raises an error at that point. toJson writes all eight keys in the order of options.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentCommentUserLiveJsonAdapter(moshi: Moshi) :
    JsonAdapter<CommentCommentUserLive>() {
  /**
   * A name's position in this list is the number selectName returns and the branch it takes in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("live_status", "has_red_packet", "has_goods", "has_draw",
      "room_id", "user_id", "live_link", "start_time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "liveStatus")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "hasRedPacket")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "roomId")

  @Volatile
  private var constructorRef: Constructor<CommentCommentUserLive>? = null

  /**
   * 44 = 21 for "GeneratedJsonAdapter(" + 22 for the class name + 1 for ')'.
   */
  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("CommentCommentUserLive").append(')')
     }

  public override fun fromJson(reader: JsonReader): CommentCommentUserLive {
    reader.beginObject()
    // Required values start as null so an absent key can be detected when the constructor is
    // called; they are not tracked in mask0.
    var liveStatus: Int? = null
    var hasRedPacket: Boolean? = null
    var hasGoods: Boolean? = null
    var hasDraw: Boolean? = null
    var roomId: String?
    var roomId_: String? = null
    var userId: String?
    var userId_: String? = null
    var liveLink: String?
    var liveLink_: String? = null
    var startTime: String?
    var startTime_: String? = null
    // Bits 4 to 7 stand for room_id, user_id, live_link and start_time, the fifth to eighth
    // constructor parameters. Bits 0 to 3, for the required values, are never cleared.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // live_status
          liveStatus = intAdapter.fromJson(reader)
          // A JSON null for live_status throws here, naming both the property and the key; an
          // absent key is noticed only when the constructor arguments are built.
          if (liveStatus == null) {
              throw Util.unexpectedNull("liveStatus", "live_status", reader)
          }
        }
        1 -> {
          // has_red_packet
          hasRedPacket = booleanAdapter.fromJson(reader)
          if (hasRedPacket == null) {
              throw Util.unexpectedNull("hasRedPacket", "has_red_packet", reader)
          }
        }
        2 -> {
          // has_goods
          hasGoods = booleanAdapter.fromJson(reader)
          if (hasGoods == null) {
              throw Util.unexpectedNull("hasGoods", "has_goods", reader)
          }
        }
        3 -> {
          // has_draw
          hasDraw = booleanAdapter.fromJson(reader)
          if (hasDraw == null) {
              throw Util.unexpectedNull("hasDraw", "has_draw", reader)
          }
        }
        4 -> {
          // room_id
          roomId_ = nullableStringAdapter.fromJson(reader)
          // 0xffffffef clears bit 4. With only room_id present, mask0 goes from -1 to -17, so
          // user_id, live_link and start_time keep their null defaults.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // user_id
          userId_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // live_link
          liveLink_ = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          // start_time
          startTime_ = nullableStringAdapter.fromJson(reader)
          // With all four optional keys read, mask0 is 0xffffff0f, that is -241.
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    roomId = roomId_
    userId = userId_
    liveLink = liveLink_
    startTime = startTime_
    // Reflectively invoke the synthetic defaults constructor
    val localConstructor: Constructor<CommentCommentUserLive> = this.constructorRef ?:
        CommentCommentUserLive::class.java.getDeclaredConstructor(
        Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The elvis checks run left to right before the call, so the first absent required key in
    // parameter order is the one reported, starting with live_status. The looked-up signature is
    // the four primitive types, four Strings, the Int mask and the marker, and the final null
    // fills the marker.
    return localConstructor.newInstance(
        liveStatus ?: throw Util.missingProperty("liveStatus", "live_status", reader),
        hasRedPacket ?: throw Util.missingProperty("hasRedPacket", "has_red_packet", reader),
        hasGoods ?: throw Util.missingProperty("hasGoods", "has_goods", reader),
        hasDraw ?: throw Util.missingProperty("hasDraw", "has_draw", reader),
        roomId,
        userId,
        liveLink,
        startTime,
        mask0,
        null
    )
  }

  /**
   * The four required values are always written. A null optional string is handed to the writer,
   * which drops the key unless serializeNulls is on, and reading that output back leaves the bit
   * set, so the default null is used.
   */
  public override fun toJson(writer: JsonWriter, value: CommentCommentUserLive?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("live_status")
      intAdapter.toJson(writer, value.liveStatus)
      writer.name("has_red_packet")
      booleanAdapter.toJson(writer, value.hasRedPacket)
      writer.name("has_goods")
      booleanAdapter.toJson(writer, value.hasGoods)
      writer.name("has_draw")
      booleanAdapter.toJson(writer, value.hasDraw)
      writer.name("room_id")
      nullableStringAdapter.toJson(writer, value.roomId)
      writer.name("user_id")
      nullableStringAdapter.toJson(writer, value.userId)
      writer.name("live_link")
      nullableStringAdapter.toJson(writer, value.liveLink)
      writer.name("start_time")
      nullableStringAdapter.toJson(writer, value.startTime)
      writer.endObject()
    }
}
