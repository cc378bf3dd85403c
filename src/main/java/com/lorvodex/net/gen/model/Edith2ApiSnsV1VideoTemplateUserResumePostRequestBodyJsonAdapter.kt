/*
 * Reads and writes the resume request body with Moshi, sharing one String adapter for both fields.
 * fromJson throws when a key holds JSON null or when either key is missing after the object ends,
 * and it skips unknown keys. toJson writes both keys in fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Edith2ApiSnsV1VideoTemplateUserResumePostRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ApiSnsV1VideoTemplateUserResumePostRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "resume")

  /**
   * Shared by both fields because they have the same type and no qualifiers.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  override fun toString(): String =
      buildString(74) {
        append("GeneratedJsonAdapter(Edith2ApiSnsV1VideoTemplateUserResumePostRequestBody)")
      }

  override fun fromJson(reader: JsonReader): Edith2ApiSnsV1VideoTemplateUserResumePostRequestBody {
    var userId: String? = null
    var resume: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // A key that is present but null fails here, before the missing-key check below ever runs.
        0 -> userId = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
            "user_id", reader)
        1 -> resume = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resume",
            "resume", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No reflection or mask is needed because neither parameter has a default, so the primary
    // constructor is called directly.
    return Edith2ApiSnsV1VideoTemplateUserResumePostRequestBody(
        userId = userId ?: throw Util.missingProperty("userId", "user_id", reader),
        resume = resume ?: throw Util.missingProperty("resume", "resume", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value: Edith2ApiSnsV1VideoTemplateUserResumePostRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    this.stringAdapter.toJson(writer, value.userId)
    writer.name("resume")
    this.stringAdapter.toJson(writer, value.resume)
    writer.endObject()
  }
}
