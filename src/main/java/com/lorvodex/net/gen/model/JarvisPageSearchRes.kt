/*
 * Groups search results into five nullable arrays keyed by JSON name: locations, users, and three
 * lists of goods records. Each array defaults to null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class JarvisPageSearchRes(
  @Json(name = "locations") public val locations: Array<JarvisLocationDescInfo>? = null,
  @Json(name = "users") public val users: Array<JarvisCapaUserInfo>? = null,
  @Json(name = "goods") public val goods: Array<JarvisCapaGoodInfo>? = null,
  @Json(name = "goods_order") public val goodsOrder: Array<JarvisCapaGoodInfo>? = null,
  @Json(name = "goods_seller") public val goodsSeller: Array<JarvisCapaGoodInfo>? = null
)
