/*
 * Response model holding an optional bannerDtos array, which is null when the key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTemplateBannerRes(
  @Json(name = "bannerDtos")
  val bannerDtos: Array<Edith2ConfiglistBannerDto>? = null
)
