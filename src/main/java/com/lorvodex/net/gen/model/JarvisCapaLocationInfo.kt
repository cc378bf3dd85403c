/*
 * Holds location data in which poi_type is the only property without a default; the other ten
 * default to null. JSON that omits them and JSON that sets them to null therefore produce equal
 * objects.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.math.BigDecimal

@JsonClass(generateAdapter = true)
public data class JarvisCapaLocationInfo(
  @Json(name = "poi_type")
  public val poiType: BigDecimal,
  @Json(name = "type")
  public val type: String? = null,
  @Json(name = "location_id")
  public val locationId: String? = null,
  @Json(name = "id")
  public val id: String? = null,
  @Json(name = "link")
  public val link: String? = null,
  @Json(name = "image")
  public val image: String? = null,
  @Json(name = "name")
  public val name: String? = null,
  @Json(name = "subtitle")
  public val subtitle: String? = null,
  @Json(name = "latitude")
  public val latitude: BigDecimal? = null,
  @Json(name = "longitude")
  public val longitude: BigDecimal? = null,
  @Json(name = "ui_type")
  public val uiType: String? = null
)
