/*
 * Converts the image template request body to and from JSON with Moshi. fromJson reads fields by
 * index from the options table, records in a bit mask which ones appeared, then calls the data
 * class's default-aware constructor, which is found by reflection on first use and cached in
 * constructorRef, so absent keys get their declared defaults. toJson always writes all three keys,
 * emitting null values through the nullable delegate adapters.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBody>() {
  /**
   * Volatile so a constructor looked up on one thread is seen by others; two threads may each look
   * it up, which only repeats the same reflection.
   */
  @Volatile
  private var constructorRef: Constructor<Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBody>? =
      null

  /**
   * Index order here must match the when branches in fromJson: 0 is user_id, 1 is
   * image_template_id, 2 is page_size.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_id", "image_template_id",
      "page_size")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "userId")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "imageTemplateId")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "pageSize")

  override fun toString(): String =
      buildString(81) {
        append("GeneratedJsonAdapter(Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBody)")
      }

  override fun fromJson(reader: JsonReader):
      Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBody {
    var userId: String? = null
    var imageTemplateId: BigDecimal? = null
    var pageSize: Int? = null
    // Each bit still set marks a parameter whose default value is used.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          userId = this.nullableStringAdapter.fromJson(reader)
          // Clearing a bit marks that key as present; if only page_size arrives, mask0 ends as
          // 0xfffffffb, so the constructor defaults userId and imageTemplateId. An explicit JSON
          // null still clears the bit and yields null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          imageTemplateId = this.nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          pageSize = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Synthetic constructor that applies the defaults selected by the mask.
    val localConstructor: Constructor<Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBody> =
        this.constructorRef
        ?: Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBody::class.java.getDeclaredConstructor(
        String::class.java, BigDecimal::class.java, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The mask goes after the three field values and the trailing null fills the marker parameter,
    // matching the getDeclaredConstructor signature above.
    return localConstructor.newInstance(
        userId,
        imageTemplateId,
        pageSize,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter,
      value: Edith2ApiSnsV1VideoTemplateUserImageTemplatePostRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_id")
    this.nullableStringAdapter.toJson(writer, value.userId)
    writer.name("image_template_id")
    this.nullableBigDecimalAdapter.toJson(writer, value.imageTemplateId)
    writer.name("page_size")
    this.nullableIntAdapter.toJson(writer, value.pageSize)
    writer.endObject()
  }
}
