package com.lorvodex.net.gen.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** ADAPTER for [ApiSnsV1MediaAiPhoto3dRequestsRequests] */
public class ApiSnsV1MediaAiPhoto3dRequestsRequestsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiSnsV1MediaAiPhoto3dRequestsRequests>() {
  /**
   * Order sets the selectName indices 0 to 3, which the when branches below rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "media", "medias", "feature")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableApiSnsV1MediaAiPhoto3dRequestsMediaAdapter:
      JsonAdapter<ApiSnsV1MediaAiPhoto3dRequestsMedia?>
      =
      moshi.adapter(ApiSnsV1MediaAiPhoto3dRequestsMedia::class.java, emptySet(), "media")

  private val nullableArrayOfApiSnsV1MediaAiPhoto3dRequestsMediaAdapter:
      JsonAdapter<Array<ApiSnsV1MediaAiPhoto3dRequestsMedia>?> =
      moshi.adapter(Types.arrayOf(ApiSnsV1MediaAiPhoto3dRequestsMedia::class.java),
      emptySet(), "medias")

  private val nullableApiSnsV1MediaAiPhoto3dRequestsFeatureAdapter:
      JsonAdapter<ApiSnsV1MediaAiPhoto3dRequestsFeature?> =
      moshi.adapter(ApiSnsV1MediaAiPhoto3dRequestsFeature::class.java, emptySet(), "feature")

  @Volatile
  private var constructorRef: Constructor<ApiSnsV1MediaAiPhoto3dRequestsRequests>? = null

  public override fun fromJson(reader: JsonReader): ApiSnsV1MediaAiPhoto3dRequestsRequests {
    var id: String? = null
    var media: ApiSnsV1MediaAiPhoto3dRequestsMedia? = null
    var medias: Array<ApiSnsV1MediaAiPhoto3dRequestsMedia>? = null
    var feature: ApiSnsV1MediaAiPhoto3dRequestsFeature? = null
    // Bits 0 to 3 stand for id, media, medias and feature. A set bit means that parameter takes
    // its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          // A present key with a null value still clears the bit, so the null is passed as read.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          media = nullableApiSnsV1MediaAiPhoto3dRequestsMediaAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // Array elements are decoded by the adapter Moshi supplies for the element type.
          medias = nullableArrayOfApiSnsV1MediaAiPhoto3dRequestsMediaAdapter.fromJson(reader)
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
    // The defaults constructor is resolved once and cached. @Volatile makes the reference visible
    // across threads, and a race only repeats the lookup.
    val localConstructor: Constructor<ApiSnsV1MediaAiPhoto3dRequestsRequests> =
        this.constructorRef ?:
        ApiSnsV1MediaAiPhoto3dRequestsRequests::class.java.getDeclaredConstructor(String::class.java,
        ApiSnsV1MediaAiPhoto3dRequestsMedia::class.java,
        Array<ApiSnsV1MediaAiPhoto3dRequestsMedia>::class.java,
        ApiSnsV1MediaAiPhoto3dRequestsFeature::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: reading only "id" and "medias" gives -1 and 0xfffffffe and 0xfffffffb = 0xfffffffa,
    // so media and feature take their defaults.
    return localConstructor.newInstance(
        id,
        media,
        medias,
        feature,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: ApiSnsV1MediaAiPhoto3dRequestsRequests?) {
    // Null is rejected here instead of being written as JSON null. nullSafe() is the way to write
    // nullable values.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("media")
    nullableApiSnsV1MediaAiPhoto3dRequestsMediaAdapter.toJson(writer, value.media)
    writer.name("medias")
    nullableArrayOfApiSnsV1MediaAiPhoto3dRequestsMediaAdapter.toJson(writer, value.medias)
    writer.name("feature")
    nullableApiSnsV1MediaAiPhoto3dRequestsFeatureAdapter.toJson(writer, value.feature)
    writer.endObject()
  }

  public override fun toString(): String = buildString(64) {
      append("GeneratedJsonAdapter(").append("ApiSnsV1MediaAiPhoto3dRequestsRequests").append(')')
      }
}
