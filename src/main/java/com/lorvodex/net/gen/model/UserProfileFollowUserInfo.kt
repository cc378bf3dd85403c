package com.lorvodex.net.gen.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 用户信息
 */@JsonClass( generateAdapter = true )
data class UserProfileFollowUserInfo(
  /**
   * 用户 id
   */
  @Json(name = "userid")
  val userid: String? = null,
  /**
   * 用户昵称
   */
  @Json(name = "nickname")
  val nickname: String? = null,
  /**
   * 用户描述
   */
  @Json(name = "desc")
  val desc: String? = null,
  /**
   * 用户头像
   */
  @Json(name = "images")
  val images: String? = null,
  /**
   * 用户的关注状态
   */
  @Json(name = "fstatus")
  val fstatus: String? = null,
  /**
   * 用户的认证状态
   */
  @Json(name = "red_official_verify_type")
  val redOfficialVerifyType: Int? = null,
  /**
   * 用户被关注数
   */
  @Json(name = "fans")
  val fans: Int? = null,
  /**
   * 点赞或收藏数
   */
  @Json(name = "likes")
  val likes: Int? = null,
  @Json(name = "ndiscovery")
  val ndiscovery: Int? = null,
  /**
   * 直播相关展示信息
   */
  @Json(name = "live")
  val live: UserProfileUserLiveInfo? = null
)
