/*
 * Reads and writes the recommend-template request body as JSON through Moshi. All three properties
 * are optional, so fromJson never fails on a missing key. It records which keys appeared in a bit
 * mask and builds the instance via the cached synthetic defaults constructor. toJson always emits
 * all three keys in the same order.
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

public class Edith2ApiSnsV1VideoTemplateRecommendTemplateV2PostRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Edith2ApiSnsV1VideoTemplateRecommendTemplateV2PostRequestBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fragment_count", "material_type",
      "recommend_fragment_infos")

  /**
   * Shared by fragmentCount and materialType.
   */
  private val nullableBigDecimalAdapter: JsonAdapter<BigDecimal?> =
      moshi.adapter<BigDecimal?>(BigDecimal::class.java, emptySet(), "fragmentCount")

  private val nullableArrayOfApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfosAdapter:
      JsonAdapter<Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>?> =
          moshi.adapter<Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>?>(Types.arrayOf(ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos::class.java),
          emptySet(), "recommendFragmentInfos")

  /**
   * 83 = 21 for the prefix + 61 for the class name + 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(83) {
      append("GeneratedJsonAdapter(").append("Edith2ApiSnsV1VideoTemplateRecommendTemplateV2PostRequestBody")
      append(')')
  }

  @Volatile
  private var constructorRef: Constructor<Edith2ApiSnsV1VideoTemplateRecommendTemplateV2PostRequestBody>?
      = null

  public override
      fun fromJson(reader: JsonReader): Edith2ApiSnsV1VideoTemplateRecommendTemplateV2PostRequestBody {
    var fragmentCount: BigDecimal? = null
    var materialType: BigDecimal? = null
    var recommendFragmentInfos:
        Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>? = null
    // Bits 0, 1 and 2 follow the parameter positions of fragmentCount, materialType and
    // recommendFragmentInfos. A bit left set makes the constructor use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fragmentCount = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null clears the bit too. The result is the same null as the default, since
          // every default here is null.
          materialType = nullableBigDecimalAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          recommendFragmentInfos =
              nullableArrayOfApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfosAdapter.fromJson(reader)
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
    val localConstructor: Constructor<Edith2ApiSnsV1VideoTemplateRecommendTemplateV2PostRequestBody> =
        this.constructorRef ?:
            Edith2ApiSnsV1VideoTemplateRecommendTemplateV2PostRequestBody::class.java.getDeclaredConstructor(BigDecimal::class.java, BigDecimal::class.java, Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"material_type":3} ends with mask0 = 0xfffffffd. fragmentCount and
    // recommendFragmentInfos take their null defaults and materialType is 3. An empty {} keeps
    // mask0 at -1 and yields all nulls.
    return localConstructor.newInstance(
        fragmentCount,
        materialType,
        recommendFragmentInfos,
        mask0,
        null
    )
  }

  public override
      fun
      toJson(writer: JsonWriter, value_: Edith2ApiSnsV1VideoTemplateRecommendTemplateV2PostRequestBody?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Null properties are passed to their adapters like any other value. The writer's
    // serializeNulls setting decides whether their keys appear.
    writer.beginObject()
    writer.name("fragment_count")
    nullableBigDecimalAdapter.toJson(writer, value_.fragmentCount)
    writer.name("material_type")
    nullableBigDecimalAdapter.toJson(writer, value_.materialType)
    writer.name("recommend_fragment_infos")
    nullableArrayOfApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfosAdapter.toJson(writer,
        value_.recommendFragmentInfos)
    writer.endObject()
  }
}
