/*
 * Converts the image-list request body to and from JSON for Moshi. fromJson accepts the two keys
 * in any order, skips unknown ones and passes each value to its own nullable adapter. It notes in
 * a bit mask which keys appeared. The reflective defaulting constructor, cached after its first
 * lookup, uses that mask to fill in defaults. toJson writes origin_images and then cv_type,
 * including nulls.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class Edith2ApiSnsInspirationGenerateCvPostRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ApiSnsInspirationGenerateCvPostRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("origin_images", "cv_type")

  private val nullableArrayOfApiSnsInspirationGenerateCvOriginImagesAdapter:
      JsonAdapter<Array<ApiSnsInspirationGenerateCvOriginImages>?> =
      moshi.adapter(Types.arrayOf(ApiSnsInspirationGenerateCvOriginImages::class.java),
      emptySet(), "originImages")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "cvType")

  @Volatile
  private var constructorRef: Constructor<Edith2ApiSnsInspirationGenerateCvPostRequestBody>? = null

  override fun fromJson(reader: JsonReader): Edith2ApiSnsInspirationGenerateCvPostRequestBody {
    var originImages: Array<ApiSnsInspirationGenerateCvOriginImages>? = null
    var cvType: BigDecimal? = null
    // Bits 0 (originImages) and 1 (cvType) start set, meaning both use their defaults unless their
    // keys are read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          originImages = nullableArrayOfApiSnsInspirationGenerateCvOriginImagesAdapter.fromJson(reader)
          // A repeated origin_images key overwrites the earlier value, and the bit is already
          // cleared.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          cvType = nullableBigDecimalAdapter.fromJson(reader)
          // Example: {"cv_type": 2} alone leaves the mask at -3, so originImages falls back to its
          // default null while cvType becomes 2.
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
    val localConstructor: Constructor<Edith2ApiSnsInspirationGenerateCvPostRequestBody> =
        this.constructorRef ?:
        Edith2ApiSnsInspirationGenerateCvPostRequestBody::class.java.getDeclaredConstructor(Array<ApiSnsInspirationGenerateCvOriginImages>::class.java, BigDecimal::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, which only sets the defaulting constructor's
    // signature apart.
    return localConstructor.newInstance(
        originImages,
        cvType,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Edith2ApiSnsInspirationGenerateCvPostRequestBody?) {
    // Rejecting a null body here keeps the output a JSON object; nullSafe is the way to write JSON
    // null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("origin_images")
    nullableArrayOfApiSnsInspirationGenerateCvOriginImagesAdapter.toJson(writer,
        value.originImages)
    writer.name("cv_type")
    nullableBigDecimalAdapter.toJson(writer, value.cvType)
    writer.endObject()
  }

  override fun toString(): String = buildString(70) {
      append("GeneratedJsonAdapter(").append("Edith2ApiSnsInspirationGenerateCvPostRequestBody").append(')')
  }
}
