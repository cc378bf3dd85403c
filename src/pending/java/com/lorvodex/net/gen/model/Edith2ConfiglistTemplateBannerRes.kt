package com.lorvodex.net.gen.model

import json.stream.Json
import json.stream.JsonClass

/**
 * The JSON key is camelCase "bannerDtos", the same spelling as the property.
 */
@JsonClass(generateAdapter = true)
data class Edith2ConfiglistTemplateBannerRes(
  @Json(name = "bannerDtos")
  val bannerDtos: Array<Edith2ConfiglistBannerDto>? = null
)
