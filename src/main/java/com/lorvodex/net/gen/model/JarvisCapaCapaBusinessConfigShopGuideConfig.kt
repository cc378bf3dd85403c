package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * @property shopGuide  This property corresponds to the JSON key "shop_guide".
 * @property shopGuideTitle  This property corresponds to the JSON key "shop_guide_title".
 * @property shopGuideLink  This property corresponds to the JSON key "shop_guide_link".
 */
@JsonClass(generateAdapter = true)
public data class JarvisCapaCapaBusinessConfigShopGuideConfig(
  @Json(name = "shop_guide")
  public val shopGuide: BigDecimal? = null,
  @Json(name = "shop_guide_title")
  public val shopGuideTitle: String? = null,
  @Json(name = "shop_guide_link")
  public val shopGuideLink: String? = null,
)
