/*
 * Models one page of a user list as three optional JSON fields, cursor, has_more and users, each
 * null when absent.
 */
package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass( generateAdapter = true )
data class UserProfileFollowersResponse(
  /**
   * 分页参数查询游标
   */
  @Json(name = "cursor")
  val cursor: String? = null,
  /**
   * 是否有下一页
   */
  @Json(name = "has_more")
  val hasMore: Boolean? = null,
  /**
   * 关注列表
   */
  @Json(name = "users")
  val users: Array<UserProfileFollowUserInfo>? = null
)
