/*
 * Reads and writes ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests, the element type
 * of the requests array. The id is required and must be non-null, while media, medias and feature
 * are optional. fromJson clears a mask bit for each optional key it reads and passes the mask to a
 * synthetic constructor found by reflection, so keys that were never read keep their defaults.
 * That constructor is cached after the first lookup. Nested values go through adapters taken from
 * the given Moshi instance, including two types from the ApiSnsV1MediaAiPhoto3dRequests family.
 * toJson emits all four keys in a fixed order.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequestsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests>() {
  @Volatile
  private var constructorRef: Constructor<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("id", "media", "medias", "feature")
  /**
   * This adapter is declared non-null, so it serves only id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
  private val mediaAdapter:
      JsonAdapter<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia?> =
      moshi.adapter(ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia::class.java,
      emptySet(), "media")
  private val mediasAdapter: JsonAdapter<Array<ApiSnsV1MediaAiPhoto3dRequestsMedia>?> =
      moshi.adapter(Array<ApiSnsV1MediaAiPhoto3dRequestsMedia>::class.java, emptySet(), "medias")
  private val featureAdapter: JsonAdapter<ApiSnsV1MediaAiPhoto3dRequestsFeature?> =
      moshi.adapter(ApiSnsV1MediaAiPhoto3dRequestsFeature::class.java, emptySet(), "feature")

  /**
   * The capacity of 81 is a 21-character prefix, a 59-character class name and the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(81) {
      append("GeneratedJsonAdapter(").append("ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests").append(')')
  }

  public override fun fromJson(reader: JsonReader): ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests {
    var id: String? = null
    var media: ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia? = null
    var medias: Array<ApiSnsV1MediaAiPhoto3dRequestsMedia>? = null
    var feature: ApiSnsV1MediaAiPhoto3dRequestsFeature? = null
    // Each cleared bit marks a property that was read, so its default is not applied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // No bit is cleared for id. An explicit null fails here, and a missing id is caught when
        // the value is constructed.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          media = mediaAdapter.fromJson(reader)
          // Bits 1, 2 and 3 belong to media, medias and feature, matching their parameter
          // positions after id. If only media is read, mask0 ends as 0xfffffffd, and medias and
          // feature keep their defaults.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          medias = mediasAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          feature = featureAdapter.fromJson(reader)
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
    // The array class given here must be the exact type of the medias parameter, or the lookup
    // fails.
    val localConstructor: Constructor<ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests> =
        this.constructorRef ?: ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests::class.java
        .getDeclaredConstructor(String::class.java,
        ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsMedia::class.java,
        Array<ApiSnsV1MediaAiPhoto3dRequestsMedia>::class.java,
        ApiSnsV1MediaAiPhoto3dRequestsFeature::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        media,
        medias,
        feature,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter,
      value: ApiMediaV1MediaAiMainobjectsegMainobjectsegRequestsRequests?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("media")
    mediaAdapter.toJson(writer, value.media)
    writer.name("medias")
    mediasAdapter.toJson(writer, value.medias)
    writer.name("feature")
    featureAdapter.toJson(writer, value.feature)
    writer.endObject()
  }
}
