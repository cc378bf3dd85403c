/*
 * Five optional strings, each null by default; the JSON key sub_title maps to subTitle and the
 * other keys keep their property names.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2TabGuideMaterial(
  @Json(name = "link")
  public val link: String? = null,
  @Json(name = "title")
  public val title: String? = null,
  @Json(name = "sub_title")
  public val subTitle: String? = null,
  @Json(name = "text")
  public val text: String? = null,
  @Json(name = "icon")
  public val icon: String? = null,
)
