/*
 * Holds one page of image templates read from JSON: whether more follow, the templates, a category
 * id and a version, all null by default.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
public data class Edith2ImageTemplatesResp(
  @Json(
    name = "has_next",
  )
  public val hasNext: Boolean? = null,
  @Json(
    name = "image_templates",
  )
  public val imageTemplates: Array<Edith2ImageTemplateInfo>? = null,
  @Json(
    name = "category_id",
  )
  public val categoryId: BigDecimal? = null,
  @Json(
    name = "version",
  )
  public val version: BigDecimal? = null,
)
