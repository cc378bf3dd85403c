/*
 * Moshi adapter that maps the two-field request body to and from a JSON object. fromJson reads the
 * keys in any order, sending cv_origin_medias to an array adapter and effect_id to a BigDecimal
 * adapter. It clears one mask bit per key seen. The instance is then built through the cached
 * Kotlin defaulting constructor, so unseen fields keep their defaults. toJson writes both keys in
 * a fixed order.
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

public class Edith2ApiSnsInspirationEffectCvPostRequestBodyJsonAdapter(moshi: Moshi) :
    JsonAdapter<Edith2ApiSnsInspirationEffectCvPostRequestBody>() {
  /**
   * The indexes 0 and 1 that selectName returns follow this order and must match the when branches
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cv_origin_medias", "effect_id")

  /**
   * Types.arrayOf builds the array type, so Moshi supplies an element-by-element array adapter for
   * the nested media type.
   */
  private val nullableArrayOfApiSnsInspirationEffectCvCvOriginMediasAdapter:
      JsonAdapter<Array<ApiSnsInspirationEffectCvCvOriginMedias>?> =
      moshi.adapter(Types.arrayOf(ApiSnsInspirationEffectCvCvOriginMedias::class.java),
      emptySet(), "cvOriginMedias")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "effectId")

  @Volatile
  private var constructorRef: Constructor<Edith2ApiSnsInspirationEffectCvPostRequestBody>? = null

  override fun fromJson(reader: JsonReader): Edith2ApiSnsInspirationEffectCvPostRequestBody {
    var cvOriginMedias: Array<ApiSnsInspirationEffectCvCvOriginMedias>? = null
    var effectId: BigDecimal? = null
    // Bit 0 tracks cvOriginMedias and bit 1 tracks effectId; a set bit means the constructor
    // applies that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cvOriginMedias =
              nullableArrayOfApiSnsInspirationEffectCvCvOriginMediasAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          effectId = nullableBigDecimalAdapter.fromJson(reader)
          // 0xfffffffd clears bit 1. With only effect_id present the mask ends at -3; with both
          // keys present it ends at -4.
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
    // The parameter order here (both fields, then the mask int, then the marker) has to match the
    // declared constructor, or getDeclaredConstructor throws.
    val localConstructor: Constructor<Edith2ApiSnsInspirationEffectCvPostRequestBody> =
        this.constructorRef ?:
        Edith2ApiSnsInspirationEffectCvPostRequestBody::class.java.getDeclaredConstructor(Array<ApiSnsInspirationEffectCvCvOriginMedias>::class.java, BigDecimal::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        cvOriginMedias,
        effectId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Edith2ApiSnsInspirationEffectCvPostRequestBody?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("cv_origin_medias")
    nullableArrayOfApiSnsInspirationEffectCvCvOriginMediasAdapter.toJson(writer,
        value.cvOriginMedias)
    writer.name("effect_id")
    nullableBigDecimalAdapter.toJson(writer, value.effectId)
    writer.endObject()
  }

  override fun toString(): String = buildString(68) {
      append("GeneratedJsonAdapter(").append("Edith2ApiSnsInspirationEffectCvPostRequestBody").append(')')
  }
}
