/*
 * Generic response envelope: a status code, a success flag, an optional message and a payload of
 * type T.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EdithBaseResponse<T>(
  @Json(name = "code")
  val code: Int,
  @Json(name = "success")
  val success: Boolean,
  @Json(name = "msg")
  val msg: String? = null,
  @Json(name = "data")
  val `data`: T
)
