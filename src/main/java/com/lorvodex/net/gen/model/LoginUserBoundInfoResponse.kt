package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *
 * @param userNow: 当前登录的用户信息
 */

@JsonClass(generateAdapter = true)
public data class LoginUserBoundInfoResponse(

  @Json(name = "user_now")
  public val userNow: LoginUserBoundInfo? = null,
  @Json(name = "user_bound")
  public val userBound: LoginUserBoundInfo? = null,
  @Json(name = "success")
  public val success: Boolean? = null,
)
