/*
 * Holds three optional strings, userId, nickname and avatar, mapped to JSON keys of the same
 * names, each defaulting to null.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginLastLoginUser(
  @Json(name = "userId")
  val userId: String? = null,
  @Json(name = "nickname")
  val nickname: String? = null,
  @Json(name = "avatar")
  val avatar: String? = null
)
