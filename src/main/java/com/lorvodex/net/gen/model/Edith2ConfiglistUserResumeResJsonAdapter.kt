/*
 * Converts between JSON objects and Edith2ConfiglistUserResumeRes. fromJson reads keys in any
 * order into local nullable slots, then builds the object after the closing brace, and toJson
 * writes both fields back under their JSON names. Both fields are required, so an absent key or an
 * explicit null ends decoding with an exception.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.math.BigDecimal

public class Edith2ConfiglistUserResumeResJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ConfiglistUserResumeRes>() {
  /**
   * Key order here fixes the indexes selectName returns: 0 for status, 1 for
   * review_resume_message.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status",
      "review_resume_message")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "status")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "reviewResumeMessage")

  public override fun fromJson(reader: JsonReader): Edith2ConfiglistUserResumeRes {
    var status: BigDecimal? = null
    var reviewResumeMessage: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value; a JSON null throws at once instead of
        // waiting for the missing check.
        0 -> status = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> reviewResumeMessage = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("reviewResumeMessage", "review_resume_message", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Edith2ConfiglistUserResumeRes(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        reviewResumeMessage = reviewResumeMessage ?: throw
            Util.missingProperty("reviewResumeMessage", "review_resume_message", reader)
        )
  }

  public override fun toJson(writer: JsonWriter, value: Edith2ConfiglistUserResumeRes?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    bigDecimalAdapter.toJson(writer, value.status)
    writer.name("review_resume_message")
    stringAdapter.toJson(writer, value.reviewResumeMessage)
    writer.endObject()
  }

  /**
   * Capacity is the exact length: 21 characters of prefix, 29 of name and 1 closing parenthesis,
   * 51 in all.
   */
  public override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("Edith2ConfiglistUserResumeRes").append(')') }
}
