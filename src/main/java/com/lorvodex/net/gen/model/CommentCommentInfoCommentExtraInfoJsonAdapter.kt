/*
 * Converts CommentCommentInfoCommentExtraInfo to and from a JSON object with the keys
 * unfriend_score and static_score. fromJson walks the object and matches each name against a
 * prebuilt options table. It hands each value to a nullable Int or Double adapter and clears one
 * mask bit for every key it reads. It then builds the instance through the Kotlin
 * default-arguments constructor, found by reflection once and cached, so keys missing from the
 * JSON take their declared defaults. toJson always writes both keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentCommentInfoCommentExtraInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommentCommentInfoCommentExtraInfo>() {
  /**
   * The order sets the indexes: selectName returns 0 for unfriend_score, 1 for static_score and -1
   * for any other name, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("unfriend_score", 
      "static_score")


  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "unfriendScore")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "staticScore")

  @Volatile
  private var constructorRef: Constructor<CommentCommentInfoCommentExtraInfo>? = null

  override fun fromJson(reader: JsonReader): CommentCommentInfoCommentExtraInfo? {
    var unfriendScore: Int? = null
    var staticScore: Double? = null
    // Each bit still set marks a parameter that takes its default value.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
          0 -> {
            unfriendScore = nullableIntAdapter.fromJson(reader)
            // Clearing bit 0 passes the value as read, null included. For example, -1 and
            // 0xfffffffe gives -2.
            mask0 = mask0 and 0xfffffffe.toInt()
          }
          1 -> {
            staticScore = nullableDoubleAdapter.fromJson(reader)
            // For {"static_score":1.5}, only bit 1 is cleared and mask0 ends as -3. Bit 0 stays
            // set, so unfriendScore takes its default.
            mask0 = mask0 and 0xfffffffd.toInt()
          }
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // The constructor takes both fields, then the int mask, then a marker passed as null. If
    // threads race here, they only repeat the lookup.
    val localConstructor: Constructor<CommentCommentInfoCommentExtraInfo> = this.constructorRef
        ?: CommentCommentInfoCommentExtraInfo::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Double::class.javaObjectType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    return localConstructor.newInstance(
        unfriendScore,
        staticScore,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: CommentCommentInfoCommentExtraInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("unfriend_score")
    nullableIntAdapter.toJson(writer, value.unfriendScore)

    writer.name("static_score")
    nullableDoubleAdapter.toJson(writer, value.staticScore)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(CommentCommentInfoCommentExtraInfo)"
}
