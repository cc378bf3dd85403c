/*
 * Seven nullable fields for a text animation, each null by default: integer id and weight, a name,
 * icon and resource URLs, a resource MD5 string and a Double default speed.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class Edith2TextAnimation(
  @Json(name = "id")
  public val id: Int? = null,
  @Json(name = "name")
  public val name: String? = null,
  @Json(name = "weight")
  public val weight: Int? = null,
  @Json(name = "icon_url")
  public val iconUrl: String? = null,
  @Json(name = "resource_url")
  public val resourceUrl: String? = null,
  @Json(name = "resource_md5")
  public val resourceMd5: String? = null,
  @Json(name = "default_speed")
  public val defaultSpeed: Double? = null,
)
