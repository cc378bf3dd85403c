/*
 * Converts ApiMediaV1MediaAiPassersegRequestsRequests to and from JSON, using other adapters from
 * the same Moshi instance for the media object, the media array and the feature object. fromJson
 * walks the object key by key and stores each value in a local. For each key it sees, it clears
 * one bit of mask0, and at the end it builds the instance through the Kotlin default-argument
 * constructor found by reflection. toJson writes all four keys in the order id, media, medias,
 * feature. Every field may be null, so no key is required on input.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** ADAPTER for [ApiMediaV1MediaAiPassersegRequestsRequests] */
public class ApiMediaV1MediaAiPassersegRequestsRequestsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiMediaV1MediaAiPassersegRequestsRequests>() {
  /**
   * Indices 0 to 3 here are both the branch numbers in fromJson and the bit numbers cleared in
   * mask0, so the three must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "media", "medias", "feature")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Obtained from Moshi by class, so each nested media object is read by whatever adapter Moshi
   * holds for ApiMediaV1MediaAiPassersegRequestsMedia.
   */
  private val nullableApiMediaV1MediaAiPassersegRequestsMediaAdapter:
      JsonAdapter<ApiMediaV1MediaAiPassersegRequestsMedia?>
      =
      moshi.adapter(ApiMediaV1MediaAiPassersegRequestsMedia::class.java, emptySet(), "media")

  /**
   * Types.arrayOf builds the array type, so a JSON array is read element by element into a typed
   * array. A JSON null gives null for the whole field.
   */
  private val nullableArrayOfApiMediaV1MediaAiPassersegRequestsMediaAdapter:
      JsonAdapter<Array<ApiMediaV1MediaAiPassersegRequestsMedia>?> =
      moshi.adapter(Types.arrayOf(ApiMediaV1MediaAiPassersegRequestsMedia::class.java),
      emptySet(), "medias")

  private val nullableApiSnsV1MediaAiPhoto3dRequestsFeatureAdapter:
      JsonAdapter<ApiSnsV1MediaAiPhoto3dRequestsFeature?> =
      moshi.adapter(ApiSnsV1MediaAiPhoto3dRequestsFeature::class.java, emptySet(), "feature")

  /**
   * Filled on the first fromJson and reused after that, so in the usual case the reflective lookup
   * runs once per adapter instance.
   */
  @Volatile
  private var constructorRef: Constructor<ApiMediaV1MediaAiPassersegRequestsRequests>? = null

  public override fun fromJson(reader: JsonReader): ApiMediaV1MediaAiPassersegRequestsRequests {
    var id: String? = null
    var media: ApiMediaV1MediaAiPassersegRequestsMedia? = null
    var medias: Array<ApiMediaV1MediaAiPassersegRequestsMedia>? = null
    var feature: ApiSnsV1MediaAiPhoto3dRequestsFeature? = null
    // Example: input {"id":"a","feature":null} clears bits 0 and 3. Then -1 and 0xfffffffe and
    // 0xfffffff7 gives 0xfffffff6, so media and medias take their defaults while feature is set to
    // the null that was read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          media = nullableApiMediaV1MediaAiPassersegRequestsMediaAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          medias = nullableArrayOfApiMediaV1MediaAiPassersegRequestsMediaAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          feature = nullableApiSnsV1MediaAiPhoto3dRequestsFeatureAdapter.fromJson(reader)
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
    val localConstructor: Constructor<ApiMediaV1MediaAiPassersegRequestsRequests> =
        this.constructorRef ?:
        ApiMediaV1MediaAiPassersegRequestsRequests::class.java.getDeclaredConstructor(String::class.java,
        ApiMediaV1MediaAiPassersegRequestsMedia::class.java,
        Array<ApiMediaV1MediaAiPassersegRequestsMedia>::class.java,
        ApiSnsV1MediaAiPhoto3dRequestsFeature::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The trailing null fills the marker parameter, whose type keeps this constructor's signature
    // apart from the ordinary one.
    return localConstructor.newInstance(
        id,
        media,
        medias,
        feature,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ApiMediaV1MediaAiPassersegRequestsRequests?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("media")
    nullableApiMediaV1MediaAiPassersegRequestsMediaAdapter.toJson(writer, value.media)
    writer.name("medias")
    nullableArrayOfApiMediaV1MediaAiPassersegRequestsMediaAdapter.toJson(writer, value.medias)
    writer.name("feature")
    nullableApiSnsV1MediaAiPhoto3dRequestsFeatureAdapter.toJson(writer, value.feature)
    writer.endObject()
  }

  /**
   * Capacity 64 is 21 + 42 + 1 characters.
   */
  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("ApiMediaV1MediaAiPassersegRequestsRequests").append(')')
      }
}
