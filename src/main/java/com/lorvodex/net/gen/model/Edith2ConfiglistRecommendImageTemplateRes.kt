/*
 * Holds one optional image_template_items array, which is null when the JSON key is absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2ConfiglistRecommendImageTemplateRes(
  @Json(name = "image_template_items")
  public val imageTemplateItems: Array<Edith2ImageTemplateInfo>? = null,
)
