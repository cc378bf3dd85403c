/*
 * Reads and writes ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia, whose four properties
 * are all nullable and optional. fromJson records in a bit mask which keys it has seen. It then
 * calls the class's synthetic constructor by reflection with the values and that mask, so keys
 * missing from the JSON take their declared defaults. The constructor lookup happens on the first
 * decode and is then cached in a field shared by all later calls. toJson emits the four keys in a
 * fixed order and passes null values to the adapters unchanged.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.math.BigDecimal

public class ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMediaJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia>() {
  @Volatile
  private var constructorRef: Constructor<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("type", "raw_data", "file_id",
      "url")
  private val bigDecimalAdapter: JsonAdapter<BigDecimal?> = moshi.adapter(BigDecimal::class.java,
      emptySet(), "type")
  /**
   * A single String adapter serves raw_data, file_id and url alike.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "rawData")

  public override fun toString(): String = buildString(78) {
      append("GeneratedJsonAdapter(").append("ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia").append(')')
  }

  public override fun fromJson(reader: JsonReader): ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia {
    var type: BigDecimal? = null
    var rawData: String? = null
    var fileId: String? = null
    var url: String? = null
    // Each cleared bit marks a property that was read, so its default is not applied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = bigDecimalAdapter.fromJson(reader)
          // Each key clears its own bit: type is bit 0, raw_data bit 1, file_id bit 2 and url bit
          // 3. If only url is present, mask0 ends as 0xfffffff7, bits 0 to 2 stay set, and those
          // three properties take their defaults. An explicit JSON null still clears the bit and
          // passes null.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          rawData = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          fileId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          url = stringAdapter.fromJson(reader)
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
    // The parameter types must match the synthetic constructor exactly: the four properties, the
    // int mask and the marker type. A mismatch throws NoSuchMethodException on the first decode.
    val localConstructor: Constructor<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia> =
        this.constructorRef ?: ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia::class.java
        .getDeclaredConstructor(BigDecimal::class.java, String::class.java, String::class.java,
        String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // The trailing null fills the marker parameter, which exists only to tell this constructor's
    // signature apart.
    return localConstructor.newInstance(
        type,
        rawData,
        fileId,
        url,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter,
      value: ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    bigDecimalAdapter.toJson(writer, value.type)
    writer.name("raw_data")
    stringAdapter.toJson(writer, value.rawData)
    writer.name("file_id")
    stringAdapter.toJson(writer, value.fileId)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.endObject()
  }
}
