package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

/**
 * @property showCorner  This property corresponds to the JSON key "show_corner".
 * @property cornerRemark 角标文案 This property corresponds to the JSON key "corner_remark".
 * @property remarkId 角标文案ID This property corresponds to the JSON key "remark_id".
 */
@JsonClass(generateAdapter = true)
public data class JarvisCapaCapaBusinessConfigLiveTabConfig(
  @Json(name = "show_corner")
  public val showCorner: Boolean? = null,
  @Json(name = "corner_remark")
  public val cornerRemark: String? = null,
  @Json(name = "remark_id")
  public val remarkId: BigDecimal? = null,
)
