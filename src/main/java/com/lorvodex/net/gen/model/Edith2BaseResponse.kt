/*
 * Generic response envelope holding a required code and success flag, an optional msg defaulting
 * to null, and a typed data payload.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Edith2BaseResponse<T>(
  @Json(name = "code")
  val code: Int,
  @Json(name = "success")
  val success: Boolean,
  @Json(name = "msg")
  val msg: kotlin.String? = null,
  @Json(name = "data")
  val `data`: T
)
