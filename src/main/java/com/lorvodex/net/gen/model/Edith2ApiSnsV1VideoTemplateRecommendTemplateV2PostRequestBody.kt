/*
 * Holds the recommend-template request body. All three properties are optional and default to
 * null, so an empty JSON object yields an instance with every field null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
public data class Edith2ApiSnsV1VideoTemplateRecommendTemplateV2PostRequestBody(
  @Json(name = "fragment_count")
  public val fragmentCount: BigDecimal? = null,
  @Json(name = "material_type")
  public val materialType: BigDecimal? = null,
  @Json(name = "recommend_fragment_infos")
  public val recommendFragmentInfos: Array<ApiSnsV1VideoTemplateRecommendTemplateV2RecommendFragmentInfos>?
      = null
)
