/*
 * Maps a JSON object with the keys file_id, media_type and unique_id to an
 * ApiSnsInspirationEffectCvCvOriginMedias and back. fromJson accepts the keys in any order and
 * reads them through a String adapter and a BigDecimal adapter. It records in a bit mask which
 * keys appeared, then builds the object through the class's synthetic defaults constructor, which
 * is looked up once and cached. toJson writes the three keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

class ApiSnsInspirationEffectCvCvOriginMediasJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApiSnsInspirationEffectCvCvOriginMedias>() {
  /**
   * The order of these names fixes the index that selectName returns and the mask bit that each
   * key clears in fromJson.
   */
  private val options: Options = Options.of("file_id", "media_type", "unique_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "fileId")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter<BigDecimal?>(BigDecimal::class.java, emptySet(), "mediaType")

  /**
   * The constructor is found on the first fromJson call and reused after that; two threads racing
   * here each do the lookup, and either result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<ApiSnsInspirationEffectCvCvOriginMedias>? = null

  override fun fromJson(reader: JsonReader): ApiSnsInspirationEffectCvCvOriginMedias {
    var fileId: String? = null
    var mediaType: BigDecimal? = null
    var uniqueId: String? = null
    // A set bit marks a property that was absent, so the constructor uses its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName returns -1 without consuming the name, so both the name and its value must
          // be skipped to drop an unknown key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          fileId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          mediaType = nullableBigDecimalAdapter.fromJson(reader)
          // Example: a body holding only media_type leaves mask0 as 0xfffffffd, so bits 0 and 2
          // give fileId and uniqueId their defaults; an explicit JSON null still clears the bit.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          uniqueId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<ApiSnsInspirationEffectCvCvOriginMedias> = this.constructorRef ?:
        ApiSnsInspirationEffectCvCvOriginMedias::class.java.getDeclaredConstructor(String::class.java,
        BigDecimal::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        fileId,
        mediaType,
        uniqueId,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiSnsInspirationEffectCvCvOriginMedias?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("file_id")
    nullableStringAdapter.toJson(writer, value.fileId)
    writer.name("media_type")
    nullableBigDecimalAdapter.toJson(writer, value.mediaType)
    writer.name("unique_id")
    nullableStringAdapter.toJson(writer, value.uniqueId)
    writer.endObject()
  }

  /**
   * Capacity 61 is 21 for the prefix, 39 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("ApiSnsInspirationEffectCvCvOriginMedias").append(')')
  }

}
