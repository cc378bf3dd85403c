/*
 * Holds one transition entry mapped to and from JSON by wire name; every property is nullable and
 * defaults to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Through the adapter, a missing key and an explicit JSON null both leave the property null.
 */
@JsonClass(generateAdapter = true)
data class JarvistransitionInfo(
  @Json(name = "id")
  val id: Int? = null,
  @Json(name = "name")
  val name: String? = null,
  @Json(name = "resource_url")
  val resourceUrl: String? = null,
  @Json(name = "resource_md5")
  val resourceMd5: String? = null,
  @Json(name = "icon_url")
  val iconUrl: String? = null,
  @Json(name = "duration")
  val duration: Int? = null,
  @Json(name = "order_idx")
  val orderIdx: Int? = null,
  @Json(name = "rmms_id")
  val rmmsId: Int? = null,
  @Json(name = "cost_duration")
  val costDuration: Boolean? = null,
  @Json(name = "ability")
  val ability: Int? = null
)
