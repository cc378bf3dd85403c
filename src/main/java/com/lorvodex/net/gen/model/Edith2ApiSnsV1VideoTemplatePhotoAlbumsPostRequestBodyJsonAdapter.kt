/*
 * Converts the photo-album request body between JSON and Kotlin objects with Moshi. fromJson reads
 * each known snake_case key into a local variable through the per-type adapters built at
 * construction. It records in a bit mask which optional properties appeared, then builds the
 * instance through the class's synthetic defaults constructor, which is found once by reflection
 * and cached. toJson writes all nine keys back in a fixed order. Only weight and version are
 * required.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.math.BigDecimal

public class Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBody>() {
  /**
   * selectName returns a name's position in this list, or -1 for a name not listed. The when cases
   * in fromJson use that position, so the order here must match them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("weight",
      "version", "photo_album_id", "category_id", "page_size", "is_position", "source",
      "recommend_album_id", "recommend_fragment_infos")

  private val bigDecimalAdapter: JsonAdapter<BigDecimal> = moshi.adapter<BigDecimal>(BigDecimal::class.java,
      emptySet(), "weight")

  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter<BigDecimal?>(BigDecimal::class.java, emptySet(), "photoAlbumId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "pageSize")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isPosition")

  private val nullableArrayOfApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfosAdapter:
      JsonAdapter<Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>?> =
          moshi.adapter<Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>?>(Types.arrayOf(ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos::class.java),
          emptySet(), "recommendFragmentInfos")

  /**
   * Capacity 75 = 21 for the prefix + 53 for the class name + 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(75) {
      append("GeneratedJsonAdapter(").append("Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBody")
      append(')')
  }

  @Volatile
  private var constructorRef: Constructor<Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBody>? =
      null

  public override fun fromJson(reader: JsonReader): Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBody {
    var weight: BigDecimal? = null
    var version: BigDecimal? = null
    var photoAlbumId: BigDecimal? = null
    var categoryId: BigDecimal? = null
    var pageSize: String? = null
    var isPosition: Boolean? = null
    var source: BigDecimal? = null
    var recommendAlbumId: BigDecimal? = null
    var recommendFragmentInfos: Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>? =
        null
    // All bits start set. Each optional key found clears the bit at its parameter position, from
    // bit 2 for photoAlbumId up to bit 8 for recommendFragmentInfos. A bit still set makes the
    // constructor use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a required property throws at once. A repeated key just overwrites the
          // earlier value.
          weight = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight",
              "weight", reader)
        }
        1 -> {
          version = bigDecimalAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
        }
        2 -> {
          // An explicit JSON null still clears the bit below, so null is passed instead of the
          // constructor default.
          photoAlbumId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          categoryId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          pageSize = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          isPosition = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          source = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          recommendAlbumId = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          recommendFragmentInfos =
              nullableArrayOfApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfosAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes a whole nested object or array, so the loop resumes at the next
          // name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The parameter types follow the constructor's parameter order. They end with the Int mask and
    // the DefaultConstructorMarker, which together identify Kotlin's synthetic defaults
    // constructor.
    val localConstructor: Constructor<Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBody> =
        this.constructorRef ?:
            Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBody::class.java.getDeclaredConstructor(BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java, BigDecimal::class.java, String::class.java, Boolean::class.javaObjectType, BigDecimal::class.java, BigDecimal::class.java, Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"weight":1,"version":2,"page_size":"20"} ends with mask0 = 0xffffffef. Only bit 4
    // is cleared, so pageSize comes from the JSON and the six other optional properties get their
    // defaults. A missing weight or version throws here, before anything is constructed.
    return localConstructor.newInstance(
        weight ?: throw Util.missingProperty("weight", "weight", reader),
        version ?: throw Util.missingProperty("version", "version", reader),
        photoAlbumId,
        categoryId,
        pageSize,
        isPosition,
        source,
        recommendAlbumId,
        recommendFragmentInfos,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Edith2ApiSnsV1VideoTemplatePhotoAlbumsPostRequestBody?): Unit {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written even when its value is null. The writer's serializeNulls setting
    // decides whether those null entries appear in the output.
    writer.beginObject()
    writer.name("weight")
    bigDecimalAdapter.toJson(writer, value_.weight)
    writer.name("version")
    bigDecimalAdapter.toJson(writer, value_.version)
    writer.name("photo_album_id")
    nullableBigDecimalAdapter.toJson(writer, value_.photoAlbumId)
    writer.name("category_id")
    nullableBigDecimalAdapter.toJson(writer, value_.categoryId)
    writer.name("page_size")
    nullableStringAdapter.toJson(writer, value_.pageSize)
    writer.name("is_position")
    nullableBooleanAdapter.toJson(writer, value_.isPosition)
    writer.name("source")
    nullableBigDecimalAdapter.toJson(writer, value_.source)
    writer.name("recommend_album_id")
    nullableBigDecimalAdapter.toJson(writer, value_.recommendAlbumId)
    writer.name("recommend_fragment_infos")
    nullableArrayOfApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfosAdapter.toJson(writer, value_.recommendFragmentInfos)
    writer.endObject()
  }
}
