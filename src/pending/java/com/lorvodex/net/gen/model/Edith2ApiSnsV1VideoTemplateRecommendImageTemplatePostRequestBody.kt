package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * recommendImages is required. source may be omitted and then becomes null.
 */
@JsonClass(generateAdapter = true)
public data class Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBody(
  @Json(name = "recommend_images")
  public val recommendImages: Array<ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages>,
  @Json(name = "source")
  public val source: Int? = null
)
