/*
 * Holds the recommended-images request body: a required recommend_images array and an optional
 * source that defaults to null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ApiSnsV1VideoTemplateRecommendImageTemplatePostRequestBody(
  @Json(name = "recommend_images")
  public val recommendImages: Array<ApiSnsV1VideoTemplateRecommendImageTemplateRecommendImages>,
  @Json(name = "source")
  public val source: Int? = null
)
