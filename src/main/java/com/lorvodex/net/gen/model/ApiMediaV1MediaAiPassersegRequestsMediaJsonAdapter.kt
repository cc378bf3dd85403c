/*
 * Converts ApiMediaV1MediaAiPassersegRequestsMedia to and from a JSON object with keys type,
 * raw_data, file_id and url, each optional and each allowed to be null. fromJson records which
 * keys it saw in a bitmask. It then calls the class's Kotlin default-argument constructor through
 * reflection, so fields absent from the input get their declared defaults while fields sent as
 * null stay null. toJson writes all four keys every time, in the order of the options table.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.math.BigDecimal

/** ADAPTER for [ApiMediaV1MediaAiPassersegRequestsMedia] */
public class ApiMediaV1MediaAiPassersegRequestsMediaJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiMediaV1MediaAiPassersegRequestsMedia>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "raw_data", "file_id",
      "url")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter(BigDecimal::class.java, emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "rawData")

  /**
   * Filled on the first fromJson and reused after that. Two threads may both look it up, and
   * either stored value is the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ApiMediaV1MediaAiPassersegRequestsMedia>? = null

  public override fun fromJson(reader: JsonReader): ApiMediaV1MediaAiPassersegRequestsMedia {
    var type: BigDecimal? = null
    var rawData: String? = null
    var fileId: String? = null
    var url: String? = null
    // Every bit starts set, meaning "use the default", and each branch below clears one bit, from
    // bit 0 for type to bit 3 for url. If the input has only url, mask0 ends as 0xfffffff7, so
    // type, rawData and fileId fall back to their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          rawData = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          fileId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter list must match the class's four properties in order, followed by the int mask
    // and the marker type. Adding a property to the class changes this signature.
    val localConstructor: Constructor<ApiMediaV1MediaAiPassersegRequestsMedia> =
        this.constructorRef ?:
        ApiMediaV1MediaAiPassersegRequestsMedia::class.java.getDeclaredConstructor(BigDecimal::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        type,
        rawData,
        fileId,
        url,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ApiMediaV1MediaAiPassersegRequestsMedia?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    nullableBigDecimalAdapter.toJson(writer, value.type)
    writer.name("raw_data")
    nullableStringAdapter.toJson(writer, value.rawData)
    writer.name("file_id")
    nullableStringAdapter.toJson(writer, value.fileId)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)
    writer.endObject()
  }

  /**
   * Capacity 61 is 21 + 39 + 1 characters.
   */
  public override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("ApiMediaV1MediaAiPassersegRequestsMedia").append(')')
      }
}
