/*
 * Moshi model for a stored file: required bucket, region and file id, plus an optional numeric
 * type.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2cloudObject(
  @Json(name = "bucket")
  val bucket: String,
  @Json(name = "region")
  val region: String,
  @Json(name = "fileId")
  val fileId: String,
  @Json(name = "type")
  val type: Int? = null
)
