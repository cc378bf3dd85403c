/*
 * Converts JSON objects to and from Edith2ConfiglistUserInfo. In these objects user_id,
 * user_image, nickname and use_button are required strings, and attention_relation is an optional
 * integer. fromJson rejects an explicit null for a required key as soon as it is read, and a
 * missing required key only after the whole object is consumed. Only the optional key is tracked
 * in the mask passed to the cached default-argument constructor.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Edith2ConfiglistUserInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2ConfiglistUserInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id",
      "user_image",
      "nickname",
      "use_button",
      "attention_relation")

  /**
   * Shared by all four required strings; the result is checked for null below, so a JSON null is
   * never stored.
   */
  private val stringAdapter: JsonAdapter<kotlin.String> =
      moshi.adapter(kotlin.String::class.java, emptySet(), "userId")

  /**
   * Boxed Int type, so attention_relation may be null or absent.
   */
  private val nullableIntAdapter: JsonAdapter<kotlin.Int?> =
      moshi.adapter(kotlin.Int::class.javaObjectType, emptySet(), "attentionRelation")

  @Volatile
  private var constructorRef: Constructor<Edith2ConfiglistUserInfo>? = null

  override fun fromJson(reader: JsonReader): Edith2ConfiglistUserInfo {
    var userId: kotlin.String? = null
    var userImage: kotlin.String? = null
    var nickname: kotlin.String? = null
    var useButton: kotlin.String? = null
    var attentionRelation: kotlin.Int? = null
    // Only bit 4, for attention_relation, is ever cleared; the required parameters have no
    // default, so their bits do not matter. For example, input with "attention_relation":1 leaves
    // 0xffffffef.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key that is present with JSON null fails here, reporting both the property name and
          // the JSON name.
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
              "user_id", reader)
        }
        1 -> {
          userImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userImage",
              "user_image", reader)
        }
        2 -> {
          nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
              "nickname", reader)
        }
        3 -> {
          useButton = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("useButton",
              "use_button", reader)
        }
        4 -> {
          attentionRelation = nullableIntAdapter.fromJson(reader)
          // Even an explicit null clears the bit and is passed through as null.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Use the synthetic constructor so that unset parameters take their default values
    val localConstructor: Constructor<Edith2ConfiglistUserInfo> = this.constructorRef ?:
        Edith2ConfiglistUserInfo::class.java.getDeclaredConstructor(
        kotlin.String::class.java,
        kotlin.String::class.java,
        kotlin.String::class.java,
        kotlin.String::class.java,
        kotlin.Int::class.javaObjectType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Absence is checked only here, after the closing brace; the first missing key in parameter
    // order is the one reported.
    return localConstructor.newInstance(
        userId ?: throw Util.missingProperty("userId", "user_id", reader),
        userImage ?: throw Util.missingProperty("userImage", "user_image", reader),
        nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
        useButton ?: throw Util.missingProperty("useButton", "use_button", reader),
        attentionRelation,
        mask0,
        null
    )
  }

  /**
   * Writes the four strings and attention_relation in declaration order.
   */
  override fun toJson(writer: JsonWriter, value: Edith2ConfiglistUserInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    stringAdapter.toJson(writer, value.userId)
    writer.name("user_image")
    stringAdapter.toJson(writer, value.userImage)
    writer.name("nickname")
    stringAdapter.toJson(writer, value.nickname)
    writer.name("use_button")
    stringAdapter.toJson(writer, value.useButton)
    writer.name("attention_relation")
    nullableIntAdapter.toJson(writer, value.attentionRelation)
    writer.endObject()
  }

  /**
   * 46 is exact: 21 for the prefix, 24 for the class name and 1 for the parenthesis.
   */
  override fun toString(): kotlin.String = buildString(46) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistUserInfo").append(')') }
}
