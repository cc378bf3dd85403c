/*
 * Converts the review-tab show-status request body to and from a JSON object with the keys
 * "review_ids" and "change_type", both of them required. fromJson walks the object's keys once,
 * matching each against options, and builds the body only after endObject. toJson writes both keys
 * back in the same fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.math.BigDecimal

public class JarvisApiSnsV1VideoTemplateReviewTabShowStatusPutRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JarvisApiSnsV1VideoTemplateReviewTabShowStatusPutRequestBody>() {
  /**
   * The index in this list is the value selectName returns, so the when branches 0 and 1 depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("review_ids", "change_type")

  private val arrayOfBigDecimalAdapter: JsonAdapter<Array<BigDecimal>> =
      moshi.adapter(Util.GenericArrayTypeImpl(BigDecimal::class.java), emptySet(), "reviewIds")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "changeType")

  public override fun fromJson(reader: JsonReader):
      JarvisApiSnsV1VideoTemplateReviewTabShowStatusPutRequestBody {
    var reviewIds: Array<BigDecimal>? = null
    var changeType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails at once, while a repeated key simply overwrites the earlier
        // value.
        0 -> reviewIds = arrayOfBigDecimalAdapter.fromJson(reader)
                ?: throw unexpectedNull("reviewIds", "review_ids", reader)
        // change_type must be a JSON number that fits an Int, and null is rejected the same way as
        // for review_ids.
        1 -> changeType = intAdapter.fromJson(reader) ?: throw unexpectedNull("changeType",
                "change_type", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence is checked only after the whole object has been consumed, so a body missing
    // "change_type" fails here even when "review_ids" was read.
    return JarvisApiSnsV1VideoTemplateReviewTabShowStatusPutRequestBody(
        reviewIds = reviewIds ?: throw missingProperty("reviewIds", "review_ids", reader),
        changeType = changeType ?: throw missingProperty("changeType", "change_type", reader)
    )
  }

  override fun toJson(writer: JsonWriter,
      value_: JarvisApiSnsV1VideoTemplateReviewTabShowStatusPutRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("review_ids")
    arrayOfBigDecimalAdapter.toJson(writer, value_.reviewIds)
    writer.name("change_type")
    intAdapter.toJson(writer, value_.changeType)
    writer.endObject()
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(JarvisApiSnsV1VideoTemplateReviewTabShowStatusPutRequestBody)"
}
